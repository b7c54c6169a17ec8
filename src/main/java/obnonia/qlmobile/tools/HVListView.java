package obnonia.qlmobile.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;

import obnonia.qlmobile.datong.R;

/**
 * A list whose columns also scroll sideways. The screen puts the scrolling part of its header
 * row in headerLayout and gives its full width with setWidth; each row's scrolling part has the
 * id "head". A sideways drag moves the header and every row's part together, up to the point
 * where the last column shows. While a drag is sideways, scrollState is STATE_SCROLLING, and it
 * stays so until the next touch starts, so item click listeners can ignore that gesture.
 */
public class HVListView extends ListView {
    public static final int STATE_SCROLLING = 1;
    private static final int STATE_REST = 0;

    public LinearLayout headerLayout;
    public int scrollState = STATE_REST;

    private final int touchSlop;
    private int width;
    private float downX;
    private float downY;
    private float lastX;

    public HVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The full width of the scrolling columns. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** How far the header is scrolled; rows bound later are scrolled to match. */
    public int getHeadScrollX() {
        return headerLayout == null ? 0 : headerLayout.getScrollX();
    }

    /** Scrolls the header and the rows back to the first column. */
    public void reset() {
        scrollColumnsTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = ev.getX();
            downY = ev.getY();
            scrollState = STATE_REST;
            break;
        case MotionEvent.ACTION_MOVE:
            if (isSideways(ev)) {
                scrollState = STATE_SCROLLING;
                lastX = ev.getX();
                return true;
            }
            break;
        default:
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE && scrollState != STATE_SCROLLING && isSideways(ev)) {
            scrollState = STATE_SCROLLING;
            lastX = ev.getX();
        }
        if (scrollState != STATE_SCROLLING)
            return super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            scrollColumnsTo(getHeadScrollX() + (int) (lastX - ev.getX()));
            lastX = ev.getX();
        }
        return true;
    }

    private boolean isSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return headerLayout != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    private void scrollColumnsTo(int x) {
        if (headerLayout == null)
            return;
        int visible = getWidth() - headerLayout.getLeft();
        x = Math.max(0, Math.min(x, Math.max(0, width - visible)));
        headerLayout.scrollTo(x, 0);
        for (int i = 0; i < getChildCount(); i++) {
            View head = getChildAt(i).findViewById(R.id.head);
            if (head != null)
                head.scrollTo(x, 0);
        }
    }
}

/*
 * A sideways pager. onMeasure makes every child as wide as the layout, onLayout lines the children
 * up left to right, and the horizontal scroll offset picks the page that shows.
 * onInterceptTouchEvent takes a touch from the children once it turns horizontal, and onTouchEvent
 * then drags the pages and, on release, calls scrollToPage. scrollToPage starts a Scroller
 * animation that computeScroll plays frame by frame. curScreen holds the page in force and changes
 * as soon as a settle starts, not when the animation ends.
 */
package obnonia.qlmobile.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side, each as wide as the layout, swiped one at a time. A drag that ends past
 * half a page, or a quick fling, moves to the next page; the page listener hears each page the
 * layout settles on when it differs from the last.
 */
public class ScrollLayout extends ViewGroup {
    /**
     * Fling speed in raw pixels per second, not scaled by density. A release faster than this
     * turns the page however little it was dragged.
     */
    private static final int SNAP_VELOCITY = 600;

    /**
     * May stay null, and onPageSelected then tells no one.
     */
    public OnTabChangeListener pageListener;

    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    /**
     * Index of the page in force; clamp keeps it within 0 and childCount-1, or at 0 when there are
     * no children.
     */
    private int curScreen;
    /**
     * Set in onInterceptTouchEvent as well, because a drag taken over midway reaches onTouchEvent
     * without its down event.
     */
    private float lastX;
    private float downX;
    private float downY;
    private boolean dragging;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shows the page at once, without telling the listener. */
    public void setToScreen(int page) {
        // With no children clamp returns 0; before the first layout getWidth() is 0, and onLayout
        // repeats the scroll once the size is known.
        curScreen = clamp(page);
        scroller.forceFinished(true);
        scrollTo(curScreen * getWidth(), 0);
        invalidate();
    }

    /** Scrolls smoothly to the page. */
    public void scrollToPage(int page) {
        page = clamp(page);
        int dx = page * getWidth() - getScrollX();
        if (dx != 0) {
            // Two milliseconds per pixel, capped at 600: a 200 px move takes 400 ms, and a full
            // 1080 px page takes 600 ms.
            scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
            invalidate();
        }
        // curScreen takes the target before the animation ends, so the listener hears the new page
        // at once; it is told even when dx is 0, as long as the page differs.
        boolean changed = page != curScreen;
        curScreen = page;
        if (changed)
            onPageSelected(page);
    }

    /** Tells the listener the page the layout settled on. */
    protected void onPageSelected(int page) {
        if (pageListener != null)
            pageListener.onPageChanged(page);
    }

    private int clamp(int page) {
        return Math.max(0, Math.min(page, getChildCount() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each child gets exactly the layout's width so one child fills the view; its height still
        // follows the parent's spec.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
            height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // After a size change, realigns to the current page at the new width, unless an animation
        // is still moving the offset.
        if (changed && scroller.isFinished())
            scrollTo(curScreen * (r - l), 0);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // postInvalidate asks for another frame, whose draw calls computeScroll again until
            // the Scroller reports it is done.
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = ev.getX();
            downY = ev.getY();
            // A down while an animation is running is taken at once, so the user can catch a page
            // in mid-flight.
            dragging = !scroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(ev.getX() - downX);
            // Only a move past the touch slop that is more horizontal than vertical is taken over,
            // so vertical scrolling stays with the children.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY))
                dragging = true;
            break;
        default:
            dragging = false;
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (!scroller.isFinished())
                scroller.abortAnimation();
            lastX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
            // lastX - x is positive when the finger moves left, which scrolls toward later pages;
            // the offset is held between the first page and the last.
            int newX = Math.max(0, Math.min(maxX, getScrollX() + (int) (lastX - x)));
            scrollTo(newX, 0);
            lastX = x;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Pixels per second; a positive value means the finger moved right.
            velocityTracker.computeCurrentVelocity(1000);
            float velocity = velocityTracker.getXVelocity();
            int page;
            // A fast fling to the right goes back a page and a fast one to the left goes forward.
            // Otherwise the nearest page wins: with width 1000, scrollX 1400 gives (1400+500)/1000
            // = 1, and scrollX 1600 gives 2.
            if (velocity > SNAP_VELOCITY && curScreen > 0)
                page = curScreen - 1;
            else if (velocity < -SNAP_VELOCITY && curScreen < getChildCount() - 1)
                page = curScreen + 1;
            else
                page = getWidth() == 0 ? curScreen : (getScrollX() + getWidth() / 2) / getWidth();
            scrollToPage(page);
            // Recycled and cleared, so the next gesture obtains a fresh tracker.
            velocityTracker.recycle();
            velocityTracker = null;
            dragging = false;
            break;
        default:
            break;
        }
        // Returning true keeps the rest of this gesture's moves and its up coming here.
        return true;
    }
}

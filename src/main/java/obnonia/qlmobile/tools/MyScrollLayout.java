/*
 * Forwards ScrollLayout's onPageSelected hook to an optional PageChangeListener; while none is
 * set, page changes go nowhere.
 */
package obnonia.qlmobile.tools;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link ScrollLayout} whose page changes go to a {@link PageChangeListener}.
 */
public class MyScrollLayout extends ScrollLayout {
    private PageChangeListener pageChangeListener;

    public MyScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    protected void onPageSelected(int page) {
        // Null until setPageChangeListener runs; setting null again stops the forwarding.
        if (pageChangeListener != null)
            pageChangeListener.onPageChanged(page);
    }
}

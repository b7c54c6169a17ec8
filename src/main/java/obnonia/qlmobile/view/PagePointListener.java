/*
 * Tab-change callback that passes the new page number straight to the detail view's
 * setCurPagePoint, keeping the indicator in step with paging.
 */
package obnonia.qlmobile.view;

import obnonia.qlmobile.tools.OnTabChangeListener;

/**
 * PagePointLisener instance: Set the point when page changed.
 *
 */
class PagePointListener implements OnTabChangeListener{
    final NewDetailView detailView;

    PagePointListener(NewDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onPageChanged(int whichPage) {
        detailView.setCurPagePoint(whichPage);
    }
}

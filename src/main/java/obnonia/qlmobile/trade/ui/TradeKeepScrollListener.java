package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class TradeKeepScrollListener implements AbsListView.OnScrollListener {
    final TradeKeep_Base activity;

    TradeKeepScrollListener(TradeKeep_Base activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The next-page offset below is built from the first visible position and the visible row
        // count.
        activity.visibleCount = visibleItemCount;
        activity.firstVisible = firstVisibleItem;
    }

    // When scrolling stops and not all rows are loaded yet, request the next page
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The requesting flag blocks a second request while one is
        // pending.
        if (scrollState == SCROLL_STATE_IDLE && !activity.requesting) {
            activity.resultCount = activity.adapter.getCount();
            Logger.debug("TradeKeep_Base", (new StringBuilder("ScrollChanged mCount = ")).append(activity.resultCount).append(" : mTotalNum = ").append(activity.totalNum).toString());
            if (activity.resultCount < activity.totalNum) {
                if (activity.requestOffset <= activity.firstVisible) {
                    activity.requesting = true;
                    activity.adapter.setFooterVisible(true);
                }
                activity.pageSize = 50;
                // Example: first visible row 40 with 10 rows visible gives a next offset of 50,
                // requested in pages of 50.
                activity.requestOffset = activity.firstVisible + activity.visibleCount;
                activity.onDataCount(0);
            }
        }
    }
}

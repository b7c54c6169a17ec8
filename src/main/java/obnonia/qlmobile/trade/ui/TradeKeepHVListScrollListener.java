package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class TradeKeepHVListScrollListener implements AbsListView.OnScrollListener {
    final TradeKeep_HVList_Base activity;

    TradeKeepHVListScrollListener(TradeKeep_HVList_Base activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // pageNo takes the visible row count and pageCount takes the first visible position. The
        // next-page offset below is built from both.
        activity.pageNo = visibleItemCount;
        activity.pageCount = firstVisibleItem;
    }

    // When scrolling stops and not all rows are loaded yet, request the next page
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE. The requesting flag blocks a second request while one is
        // pending.
        if (scrollState == 0 && !activity.requesting) {
            activity.resultCount = activity.adapter.getCount();
            Logger.debug("TradeKeep_HVList_Base", (new StringBuilder("ScrollChanged mCount = ")).append(activity.resultCount).append(" : mTotalNum = ").append(activity.selectedIndex).toString());
            if (activity.resultCount < activity.selectedIndex) {
                if (activity.requestOffset <= activity.pageCount) {
                    activity.requesting = true;
                    activity.adapter.setFooterVisible(true);
                }
                activity.pageSize = 50;
                // Example: first visible row 40 with 10 rows visible gives a next offset of 50,
                // requested in pages of 50.
                activity.requestOffset = activity.pageCount + activity.pageNo;
                activity.onDataCount(0);
            }
        }
    }
}

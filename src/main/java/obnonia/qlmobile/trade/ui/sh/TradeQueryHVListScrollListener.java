package obnonia.qlmobile.trade.ui.sh;

import android.widget.AbsListView;

/**
 * Pages the list. Scrolling records the visible window, and the next 50 rows are fetched when
 * scrolling stops.
 */
class TradeQueryHVListScrollListener implements AbsListView.OnScrollListener {
    final SH_TradeQuery_HVList_Base queryHVList;
    TradeQueryHVListScrollListener(SH_TradeQuery_HVList_Base parent){
        this.queryHVList = parent;
    }
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // when scroll, get the first item index and the number of item
        // visible.
        queryHVList.visibleCount = visibleItemCount;

        queryHVList.firstVisible = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // if scrolling stoped, request data
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !queryHVList.loading) {
            // Only when idle and not already loading. If fewer rows are held than totalNum, 50
            // more are requested from the first visible row.
            queryHVList.itemCount = queryHVList.adapter.getCount();

            if (queryHVList.itemCount < queryHVList.totalNum) {
                // The loading state is set only when startPos <= firstVisible, but the request is
                // sent either way. For example, 50 of 120 rows held with row 30 on top requests 50
                // from 30.
                if (queryHVList.startPos <= queryHVList.firstVisible) {
                    queryHVList.loading = true;
                    queryHVList.adapter.setFooterVisible(true);
                }

                queryHVList.requestNum = 50;
                queryHVList.startPos = queryHVList.firstVisible;
                queryHVList.sendRequest(0);
            }
        }
    }

}

package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

class TradeIPOSimplyListScrollListener implements android.widget.AbsListView.OnScrollListener {
    final TradeIPO_SimplyList list;

    TradeIPOSimplyListScrollListener(TradeIPO_SimplyList list_) {
        list = list_;
    }

    /**
     * lastPageCount receives the first visible position and pageNo the visible row count.
     */
    public void onScroll(AbsListView view, int pPageNo, int pPageCount,
            int pTotalCount) {
        list.pageNo = pPageCount;
        list.lastPageCount = pPageNo;
    }

    public void onScrollStateChanged(AbsListView view, int pState) {
        // load the next page once scrolling stops and more rows remain on the server
        if (pState == 0 && !list.requesting) {
            list.lastRecordCount = list.adapter.getCount();
            if (list.lastRecordCount < list.total) {
                // Busy state is set only when lastPageCount is at or past startPos; the request
                // goes out in both cases.
                if (list.startPos <= list.lastPageCount) {
                    list.requesting = true;
                    list.adapter.setFooterVisible(true);
                }
                list.pageSize = 50;
                list.startPos = list.lastPageCount;
                list.sendRequest(0);
            }
        }
    }
}

package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

class TradeIPOSimplyListScrollListener implements android.widget.AbsListView.OnScrollListener {
    final TradeIPO_SimplyList list;

    TradeIPOSimplyListScrollListener(TradeIPO_SimplyList list_) {
        list = list_;
    }

    /**
     * firstVisible receives the first visible position and visibleCount the visible row count.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        list.visibleCount = visibleItemCount;
        list.firstVisible = firstVisibleItem;
    }

    public void onScrollStateChanged(AbsListView view, int pState) {
        // load the next page once scrolling stops and more rows remain on the server
        if (pState == SCROLL_STATE_IDLE && !list.requesting) {
            list.itemCount = list.adapter.getCount();
            if (list.itemCount < list.total) {
                // Busy state is set only when firstVisible is at or past startPos; the request
                // goes out in both cases.
                if (list.startPos <= list.firstVisible) {
                    list.requesting = true;
                    list.adapter.setFooterVisible(true);
                }
                list.pageSize = 50;
                list.startPos = list.firstVisible;
                list.sendRequest(0);
            }
        }
    }
}

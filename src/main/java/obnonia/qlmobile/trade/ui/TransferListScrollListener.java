/*
 * Tracks the visible window of the transfer list. When scrolling stops with fewer rows loaded than
 * totalNum, it requests the next page, starting just past the visible rows.
 */
package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

class TransferListScrollListener implements AbsListView.OnScrollListener {
    final TradeTransferActivity_Base host;

    TransferListScrollListener(TradeTransferActivity_Base host) {
        this.host = host;
    }

    @Override
    public void onScroll(AbsListView _view, int _firstVisibleItem,
                         int _visibleItemCount, int _totalItemCount) {

        host.visibleCount = _visibleItemCount;
        host.firstVisible = _firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView _view, int _scrollState) {
        if (_scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // itemCount holds the number of rows already in the adapter.
            host.itemCount = host.listAdapter.getCount();
            // load the next page while not all records have been fetched
            if (host.itemCount < host.totalNum)
            {
                // The footer is turned on only when the previous start position is at or before
                // the first visible row; otherwise loading keeps its old value.
                if (host.startPos > host.firstVisible)
                {
                } else {
                    host.loading = true;
                    host.listAdapter.setFooterVisible(host.loading);
                }

                host.pageSize = 50;

                // Example: with rows 20 to 29 visible, firstVisible 20 and visibleCount 10 give
                // startPos 30. Modes 5 and 7 page through sendRequest, and other modes through
                // sendQueryFund.
                host.startPos = host.firstVisible + host.visibleCount;

                if (host.mode == 5 || host.mode == 7) {
                    host.sendRequest(0);
                } else {
                    host.sendQueryFund(0);
                }

            }
        }
    }
}

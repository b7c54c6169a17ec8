package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

/**
 * Loads further pages when the list stops scrolling.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final HK_TradeTransferActivity_Base activity;

    ListScrollListener(HK_TradeTransferActivity_Base activity) {
        this.activity = activity;
    }

    /**
     * Per the Android contract, flag is the first visible row and sort is the visible row count,
     * despite the names.
     */
    public void onScroll(AbsListView view, int flag, int sort, int pageIndex) {
        this.activity.sortOrder = sort;
        this.activity.queryFlag = flag;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Zero is SCROLL_STATE_IDLE, so paging waits until the list stops.
        if (scrollState == 0) {
            this.activity.pageIndex = this.activity.resultAdapter.getCount();
            // load the next page once scrolling stops and not all rows are loaded yet
            if (this.activity.pageIndex < this.activity.totalNum) {
                if (this.activity.startPos <= this.activity.queryFlag) {
                    this.activity.loading = true;
                    this.activity.resultAdapter.setFooterVisible(true);
                }
                this.activity.pageSize = 50;
                // Index just past the last visible row; for example, first visible 40 with 10
                // visible gives 50.
                this.activity.startPos = this.activity.queryFlag + this.activity.sortOrder;
                if (this.activity.mode != 3) {
                    // Argument 0 marks a paging request, unlike the 1 sent by the query button.
                    this.activity.queryFunds(0);
                } else {
                    this.activity.sendTransferRequest(0);
                }
            }
        }
    }
}

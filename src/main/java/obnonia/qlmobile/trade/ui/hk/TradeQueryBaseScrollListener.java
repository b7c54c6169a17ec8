package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

/**
 * Loads more query rows once scrolling stops and not all rows are shown yet.
 */
class TradeQueryBaseScrollListener implements AbsListView.OnScrollListener {
    final TradeQuery_Base queryBase;

    TradeQueryBaseScrollListener(final TradeQuery_Base tradeQuery_Base) {
        this.queryBase = tradeQuery_Base;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // Keeps the visible row count and the index of the first visible row for
        // onScrollStateChanged.
        this.queryBase.visibleCount = visibleItemCount;
        this.queryBase.firstVisible = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // when scrolling stops, load the next page if not everything is shown yet
        if (!(scrollState != SCROLL_STATE_IDLE || this.queryBase.loading)) {
            // Example: 50 rows loaded out of a totalCount of 120, first visible row 30, gives
            // startPos 50 and asks for 50 rows.
            this.queryBase.itemCount = this.queryBase.adapter.getCount();
            if (this.queryBase.itemCount < this.queryBase.totalCount) {
                if (this.queryBase.startPos <= this.queryBase.firstVisible) {
                    this.queryBase.loading = true;
                    this.queryBase.adapter.setFooterVisible(true);
                }
                // The request is sent whenever rows are missing; the loading flag is set only when
                // startPos is not past the first visible row.
                this.queryBase.pageSize = 50;
                this.queryBase.startPos = this.queryBase.itemCount;
                this.queryBase.requestData(0);
            }
        }
    }
}

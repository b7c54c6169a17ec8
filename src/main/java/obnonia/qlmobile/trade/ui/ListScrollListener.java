/*
 * Scroll listener that drives paged loading: onScroll copies the first visible row and visible
 * count to the activity, and once scrolling stops with fewer rows loaded than totalNum it requests
 * the next page after the visible window.
 */
package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final HK_TradeTransferActivity_Base activity;

    ListScrollListener(HK_TradeTransferActivity_Base activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.activity.visibleCount = visibleItemCount;
        this.activity.firstVisible = firstVisibleItem;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            this.activity.itemCount = this.activity.resultAdapter.getCount();
            // load the next page once scrolling stops and not all rows are loaded yet
            if (this.activity.itemCount < this.activity.totalNum) {
                // Footer and loading flag are turned on only when the previous startPos is at or
                // before the first visible row.
                if (this.activity.startPos <= this.activity.firstVisible) {
                    this.activity.loading = true;
                    this.activity.resultAdapter.setFooterVisible(true);
                }
                this.activity.pageSize = 50;
                // Example: first visible row 40 with 12 rows visible gives startPos 52.
                this.activity.startPos = this.activity.firstVisible + this.activity.visibleCount;
                if (this.activity.mode != 3) {
                    this.activity.queryFunds(0);
                } else {
                    this.activity.sendTransferRequest(0);
                }
            }
        }
    }
}

/*
 * Loads further pages of the RR_TradeBuySell_CancelOrder_DBPHZ list. onScroll records the visible
 * window, and once scrolling goes idle with no request in flight and fewer rows loaded than
 * totalCount, another query is sent.
 */
package obnonia.qlmobile.trade.rzrq;

import android.widget.AbsListView;

/**
 * RR_TradeBuySell_CancelOrder_DBPHZ 委托类——分页滚动监听器
 */
class CancelOrderScrollListener implements AbsListView.OnScrollListener {

    private final RR_TradeBuySell_CancelOrder_DBPHZ dialog;

    CancelOrderScrollListener(RR_TradeBuySell_CancelOrder_DBPHZ dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Kept for the paging below, which starts the next page after the visible rows.
        dialog.visibleCount = visibleItemCount;
        dialog.firstVisible = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE
                && !dialog.requesting) {
            dialog.itemCount = dialog.listAdapter.getCount();
            if (dialog.itemCount < dialog.totalCount) {
                // The footer and the requesting flag are set only when startRow has not passed
                // firstVisible, but the query below is sent either way.
                if (dialog.startRow <= dialog.firstVisible) {
                    dialog.requesting = true;
                    dialog.listAdapter.setFooterVisible(true);
                }
                // Example: 10 rows visible from row 20 give pageSize 20 and startRow 30.
                dialog.pageSize = dialog.visibleCount * 2;
                dialog.startRow = dialog.firstVisible + dialog.visibleCount;
                dialog.sendQueryRequest();
            }
        }
    }
}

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
        // sortField holds the visible row count and sortOrder the first visible position; the
        // paging below relies on this.
        dialog.sortField = visibleItemCount;
        dialog.sortOrder = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only once scrolling stops, no load is running, and fewer rows are shown than
        // totalCount.
        if (scrollState == 0
                && !dialog.requesting) {
            dialog.pageIndex = dialog.listAdapter.getCount();
            if (dialog.pageIndex < dialog.totalCount) {
                if (dialog.startRow <= dialog.sortOrder) {
                    dialog.requesting = true;
                    dialog.listAdapter.setFooterVisible(true);
                }
                // Example: 10 visible rows from position 30 request 20 rows starting at row 40.
                dialog.pageSize = dialog.sortField * 2;
                dialog.startRow = dialog.sortOrder + dialog.sortField;
                dialog.sendQueryRequest();
            }
        }
    }
}

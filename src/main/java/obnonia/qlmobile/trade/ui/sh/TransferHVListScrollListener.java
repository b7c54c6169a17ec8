/*
 * Loads the SH_TradeTransfer_HVList_Base list page by page as the user scrolls. onScroll stores
 * the latest first visible position and visible count on the screen. When scrolling stops and the
 * adapter holds fewer rows than totalNum, the next request is sized from those values and sent
 * through onRefreshed(0) or sendQueryRequest(0).
 */
package obnonia.qlmobile.trade.ui.sh;

import android.widget.AbsListView;

class TransferHVListScrollListener implements AbsListView.OnScrollListener {

    final SH_TradeTransfer_HVList_Base hvListBase;

    TransferHVListScrollListener(SH_TradeTransfer_HVList_Base hvListBase) {
        this.hvListBase = hvListBase;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // i1 is the visible item count and i the first visible position.
        hvListBase.visibleCount = i1;
        hvListBase.firstVisible = i;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // More data loads only after scrolling stops and while fewer than
        // totalNum rows are loaded.
        if (i == SCROLL_STATE_IDLE) {
            // currentPage takes the adapter's row count, not a page number: 20 rows with totalNum
            // 50 leads to a load, and 50 rows does not.
            hvListBase.currentPage = hvListBase.listAdapter.getCount();
            if (hvListBase.currentPage < hvListBase.totalNum) {
                // The footer is shown and requestPending is set only when the first visible row is
                // at or below the previous offset.
                if (hvListBase.pageOffset <= hvListBase.firstVisible) {
                    hvListBase.requestPending = true;
                    hvListBase.listAdapter.setFooterVisible(true);
                }
                // For example, 8 visible rows with the first visible row at 12 give pageSize 16
                // and pageOffset 12.
                hvListBase.pageSize = hvListBase.visibleCount * 2;
                hvListBase.pageOffset = hvListBase.firstVisible;

                // Types 5 and 7 load through onRefreshed(0) instead of sendQueryRequest(0),
                // matching the split in TransferHVListQueryListener.
                if (hvListBase.transferType == 5 || hvListBase.transferType == 7) {
                    hvListBase.onRefreshed(0);
                } else {
                    hvListBase.sendQueryRequest(0);
                }
            }
        }
    }
}

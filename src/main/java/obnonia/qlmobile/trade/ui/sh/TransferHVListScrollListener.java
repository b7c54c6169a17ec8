package obnonia.qlmobile.trade.ui.sh;

import android.widget.AbsListView;

class TransferHVListScrollListener implements AbsListView.OnScrollListener {

    final SH_TradeTransfer_HVList_Base hvListBase;

    TransferHVListScrollListener(SH_TradeTransfer_HVList_Base hvListBase) {
        this.hvListBase = hvListBase;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // Stores the visible item count as startIndex and the first visible position as
        // totalCount.
        hvListBase.startIndex = i1;
        hvListBase.totalCount = i;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // State 0 is idle. More data loads only after scrolling stops and while fewer than
        // pageNumber pages are loaded.
        if (i == 0) {
            hvListBase.currentPage = hvListBase.loadingController.getCount();
            if (hvListBase.currentPage < hvListBase.pageNumber) {
                if (hvListBase.pageOffset <= hvListBase.totalCount) {
                    hvListBase.requestPending = true;
                    hvListBase.loadingController.setFooterVisible(true);
                }
                // Example: 10 visible rows give pageSize 20, and the offset becomes the first
                // visible position.
                hvListBase.pageSize = hvListBase.startIndex * 2;
                hvListBase.pageOffset = hvListBase.totalCount;

                if (hvListBase.transferType == 5 || hvListBase.transferType == 7) {
                    hvListBase.onRefreshed(0);
                } else {
                    hvListBase.sendQueryRequest(0);
                }
            }
        }
    }
}

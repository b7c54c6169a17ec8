/*
 * Scroll listener that tracks the visible window of the board sort list and, when scrolling stops,
 * requests a page of rows starting at the first visible one.
 */
package obnonia.qlmobile.view;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

/**
 * Listener: onScroll, onScrollStateChanged
 *
 */
class SortScrollListener implements AbsListView.OnScrollListener {
    final Ctrl_StockSort_BanKuai sortView;

    SortScrollListener(Ctrl_StockSort_BanKuai sortView) {
        this.sortView = sortView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // visibleCount holds the visible row count and firstVisible holds the first visible
        // row.
        sortView.visibleCount = visibleItemCount;
        sortView.firstVisible = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Requests are made only at idle, never while the list is still moving.
        if (scrollState == SCROLL_STATE_IDLE) {
            sortView.itemCount = sortView.adapter.getCount();
            // No request is sent when the adapter's count exceeds marketType.
            if (sortView.itemCount <= sortView.marketType) {
                // The loading state is set whenever the first visible row is not the previous
                // start.
                if (sortView.requestStart != sortView.firstVisible) {
                    sortView.firstLoad = true;
                    sortView.adapter.setFooterVisible(true);
                }
                // The page covers twice the visible rows; for example, 8 visible rows from row 40
                // request 16 rows starting at 40.
                sortView.pageSize = sortView.visibleCount * 2;
                // requestStart is overwritten only after the comparison above, which needs its old
                // value.
                sortView.requestStart = sortView.firstVisible;
                Logger.info(Ctrl_StockSort_BanKuai.tag,"onScrollStateChanged--->mStartPos = " +
                        sortView.requestStart+", mRequestNum = " + sortView.pageSize);
                sortView.requestBoardList(sortView.boardId,
                        sortView.sortField,
                        sortView.requestStart,
                        sortView.pageSize);
            }
        }
    }
}

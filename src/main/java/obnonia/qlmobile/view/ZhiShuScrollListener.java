/*
 * Scroll listener for Ctrl_StockSort_ZhiShu. onScroll records the first visible row and the
 * visible count; when scrolling rests, onScrollStateChanged requests a sorted page from that row
 * with the fixed arguments 101 and 2. It shares startIndex, pageSize, refreshPending and the
 * adapter footer with both click listeners.
 */
package obnonia.qlmobile.view;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class ZhiShuScrollListener implements AbsListView.OnScrollListener
{
    final Ctrl_StockSort_ZhiShu owner;

    ZhiShuScrollListener( Ctrl_StockSort_ZhiShu owner_ref )
    {
        owner = owner_ref;
    }

    /**
     * visibleRows holds the visible count and firstVisible the first visible row, both for the idle
     * handler.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount)
    {
        owner.visibleRows = visibleItemCount;
        owner.firstVisible = firstVisibleItem;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            owner.loadedCount = owner.adapter.getCount();
            if (owner.loadedCount <= owner.marketType) {
                // Clicks are blocked whenever the new start differs from the old one.
                if (owner.startIndex != owner.firstVisible) {
                    owner.refreshPending = true;
                    owner.adapter.setFooterVisible(true);
                }
                // Twice the visible rows are requested. For example, 6 visible rows from row 12
                // asks for 12 rows from 12.
                owner.pageSize = owner.visibleRows * 2;
                owner.startIndex = owner.firstVisible;
                Logger.debug(Ctrl_StockSort_ZhiShu.TAG, "onScrollStateChanged--->mStartPos = "
                        + owner.startIndex + ", mRequestNum = " + owner.pageSize);
                owner.requestStockSort(101, 2, owner.sortType, owner.startIndex, owner.pageSize);
            }
        }
    }

}

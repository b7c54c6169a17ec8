/*
 * Tracks the visible window of the Layout_Trade_Keep_Stock list. When scrolling stops, no request
 * is pending and fewer rows are loaded than totalNum, it asks the layout for another 50-row page.
 * That page starts just after the last visible row.
 */
package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class KeepStockScrollListener implements AbsListView.OnScrollListener
{

    final Layout_Trade_Keep_Stock keepStock;  

    KeepStockScrollListener(Layout_Trade_Keep_Stock layout_trade_keep_stock)
    {
        keepStock = layout_trade_keep_stock;
    }

    /**
     * Called repeatedly while scrolling. It only records the first visible position and the
     * visible row count, which onScrollStateChanged reads later.
     */
    public void onScroll(AbsListView absListView, int i, int j, int k)
    {
        keepStock.visibleCount = j;
        keepStock.firstVisible = i;
    }

    public void onScrollStateChanged(AbsListView absListView, int i)
    {
        // when scrolling stops, load the next page if not all rows are loaded yet
        if(i == SCROLL_STATE_IDLE && !keepStock.requesting)
        {
            // itemCount is refreshed from the adapter each time the list settles, so the
            // comparison below sees the rows loaded so far.
            keepStock.itemCount = keepStock.listAdapter.getCount();
            Logger.info("Layout_Trade_Keep_Stock", (new StringBuilder("ScrollChanged mCount = ")).append(keepStock.itemCount).append(" : mTotalNum = ").append(keepStock.totalNum).toString());
            if(keepStock.itemCount < keepStock.totalNum)
            {
                // requesting and the footer are set only when the new window starts at or after
                // the previous startPos. Otherwise the request is still sent, but requesting stays
                // false.
                if(keepStock.startPos <= keepStock.firstVisible)
                {
                    keepStock.requesting = true;
                    keepStock.listAdapter.setFooterVisible(true);
                }
                keepStock.pageSize = 50;
                // For example, firstVisible 12 with visibleCount 8 gives startPos 20, and the next
                // page is requested from there.
                keepStock.startPos = keepStock.firstVisible + keepStock.visibleCount;
                keepStock.sendRequest(0);
            }
        }
    }
}

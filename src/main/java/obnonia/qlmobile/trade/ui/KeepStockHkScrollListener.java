package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class KeepStockHkScrollListener implements AbsListView.OnScrollListener {
	
	final Layout_Trade_Keep_Stock_HK keepStockHk;

	KeepStockHkScrollListener(Layout_Trade_Keep_Stock_HK layout_trade_keep_stock_hk)
	{
		keepStockHk = layout_trade_keep_stock_hk;
	}

	
	/**
	 * visibleCount receives the visible row count and firstVisible the first visible position.
	 */
	public void onScroll(AbsListView absListView, int i, int j, int k)
	{
		keepStockHk.visibleCount = j;
		keepStockHk.firstVisible = i;
	}
	 
	public void onScrollStateChanged(AbsListView absListView, int i) {
		// when scrolling stops, load the next page if not all rows are loaded yet
		if(i == SCROLL_STATE_IDLE && !keepStockHk.requesting)
        {
        	// Here itemCount holds the adapter's current row count.
        	keepStockHk.itemCount = keepStockHk.listAdapter.getCount();
            Logger.info(Layout_Trade_Keep_Stock_HK.logTag, (new StringBuilder("ScrollChanged mCount = ")).append(keepStockHk.itemCount).append(" : mTotalNum = ").append(keepStockHk.totalNum).toString());
            if(keepStockHk.itemCount < keepStockHk.totalNum)
            {
            	if(keepStockHk.startPos <= keepStockHk.firstVisible)
            	{
            		keepStockHk.requesting = true;
            		keepStockHk.listAdapter.setFooterVisible(true);
            	}
            	keepStockHk.pageSize = 50;
            	// startPos is the first visible position plus the visible row count. For example, first visible 40
            	// with 10 visible rows gives startPos 50, with a page of 50.
            	keepStockHk.startPos = keepStockHk.firstVisible + keepStockHk.visibleCount;
            	keepStockHk.sendRequest(0);
            }
        }
	}

}

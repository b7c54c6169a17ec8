/*
 * Tracks the visible window of the Layout_Trade_Query list. When scrolling stops, no request is
 * pending and the adapter holds fewer rows than totalNum, it requests another 50-row page. The
 * page starts after the last visible row.
 */
package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

class TradeQueryScrollListener implements android.widget.AbsListView.OnScrollListener
{
	final Layout_Trade_Query tradeQuery;

	TradeQueryScrollListener(Layout_Trade_Query layout_trade_query)
	{
		tradeQuery = layout_trade_query;
	}

	
	/**
	 * Records only the first visible position and the visible row count; onScrollStateChanged uses
	 * them once the list settles.
	 */
	public void onScroll(AbsListView absListView, int i, int j, int k)
	{
		tradeQuery.visibleCount = j;
		tradeQuery.firstVisible = i;
	}
	
	public void onScrollStateChanged(AbsListView absListView, int i) {
		// when scrolling stops, load the next page if not all rows are loaded yet
		if(i == SCROLL_STATE_IDLE && !tradeQuery.requesting)
		{
			tradeQuery.itemCount = tradeQuery.listAdapter.getCount();
			if(tradeQuery.itemCount < tradeQuery.totalNum)
            {
				// requesting and the footer are set only when the new window starts at or after
				// the previous startPos. The request below is sent either way.
				if(tradeQuery.startPos <= tradeQuery.firstVisible)
                {
					tradeQuery.requesting = true;
                    tradeQuery.listAdapter.setFooterVisible(true);
                }
				tradeQuery.pageSize = 50;
				// For example, firstVisible 30 and visibleCount 12 give startPos 42.
				tradeQuery.startPos = tradeQuery.firstVisible + tradeQuery.visibleCount;
				tradeQuery.sendRequest(0);
            }
		}
	}

}

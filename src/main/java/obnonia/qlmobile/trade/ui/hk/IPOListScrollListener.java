package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

class IPOListScrollListener implements AbsListView.OnScrollListener
{
	IPOListScrollListener(TradeIPO_Appliable ipoAppliable) {
		this.appliable = ipoAppliable;
	}
	
	final TradeIPO_Appliable appliable;
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Kept for the idle check below.
		appliable.visibleCount = visibleItemCount;
		appliable.firstVisible = firstVisibleItem;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// More rows load only when scrolling is idle, no reply is pending, and fewer
		// than totalCount rows are loaded.
		if (scrollState != SCROLL_STATE_IDLE || appliable.waitingResponse)
			return;
		
		appliable.loadedCount = appliable.adapter.getCount();
		if (appliable.loadedCount >= appliable.totalCount)
			return;
		
		// The loading mark is set only when the offset has not passed the first visible row. The
		// 50-row request goes out in either case.
		if ((appliable.rowOffset <= appliable.firstVisible))
		{
			appliable.waitingResponse = true;
			appliable.adapter.setFooterVisible(true);
		}
		
		appliable.pageSize = 50;
		appliable.rowOffset = appliable.firstVisible;
		appliable.sendRequest(0);
	}
}

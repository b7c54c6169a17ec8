package obnonia.qlmobile.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class StockScrollListener implements AbsListView.OnScrollListener
{
	final MyStockList	stockList;

	StockScrollListener(MyStockList stockList)
	{
		this.stockList = stockList;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// selectedIndex receives the number of visible rows and visibleCount the first visible
		// position; the code below relies on this.
		stockList.selectedIndex = visibleItemCount;
		stockList.visibleCount = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			// 当前适配器中的数据个数
			stockList.firstVisible = stockList.listAdapter.getCount();
			Logger.info(MyStockList.TAG,
					"onScrollStateChanged--->mCount = " + stockList.firstVisible + ", mTotalNum = " + stockList.totalCount);

			// No request is made while the adapter holds no more rows than fit on screen.
			if (stockList.firstVisible <= stockList.selectedIndex)
			{
				Logger.debug(MyStockList.TAG, "onScrollStateChanged--->mCount <= mShowNum");
				return;
			}
			else if (stockList.firstVisible <= stockList.totalCount)
			{
				// The loading footer is shown whenever the window start moves to another first
				// visible row.
				if (stockList.startIndex != stockList.visibleCount)
				{
					stockList.needsReload = true;
					stockList.listAdapter.setFooterVisible(true);
				}
				// The next window starts at the first visible row and spans twice the visible
				// count. For example, 12 rows visible from row 40 requests 24 rows starting at 40.
				stockList.pageSize = stockList.selectedIndex * 2;
				stockList.startIndex = stockList.visibleCount;

				Logger.info(MyStockList.TAG, "onScrollStateChanged--->mStartPos = " + stockList.startIndex + ", mRequestNum = "
						+ stockList.pageSize);
				stockList.reloadList(0);
			}
		}
	}
}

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
		// visibleCount receives the number of visible rows and firstVisible the first visible
		// position; the code below relies on this.
		stockList.visibleCount = visibleItemCount;
		stockList.firstVisible = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			// 当前适配器中的数据个数
			stockList.itemCount = stockList.listAdapter.getCount();
			Logger.info(MyStockList.TAG,
					"onScrollStateChanged--->mCount = " + stockList.itemCount + ", mTotalNum = " + stockList.totalCount);

			// No request is made while the adapter holds no more rows than fit on screen.
			if (stockList.itemCount <= stockList.visibleCount)
			{
				Logger.debug(MyStockList.TAG, "onScrollStateChanged--->mCount <= mShowNum");
				return;
			}
			else if (stockList.itemCount <= stockList.totalCount)
			{
				// The loading footer is shown whenever the window start moves to another first
				// visible row.
				if (stockList.startIndex != stockList.firstVisible)
				{
					stockList.needsReload = true;
					stockList.listAdapter.setFooterVisible(true);
				}
				// The next window starts at the first visible row and spans twice the visible
				// count. For example, 12 rows visible from row 40 requests 24 rows starting at 40.
				stockList.pageSize = stockList.visibleCount * 2;
				stockList.startIndex = stockList.firstVisible;

				Logger.info(MyStockList.TAG, "onScrollStateChanged--->mStartPos = " + stockList.startIndex + ", mRequestNum = "
						+ stockList.pageSize);
				stockList.reloadList(0);
			}
		}
	}
}

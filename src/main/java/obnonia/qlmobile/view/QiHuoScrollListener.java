/*
 * Keeps the QiHuo sort list paged by scrolling: each scroll event records the visible range, and
 * when scrolling stops the listener requests a new window of rows starting at the first visible
 * one.
 */
package obnonia.qlmobile.view;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class QiHuoScrollListener implements AbsListView.OnScrollListener
{
	final Ctrl_StockSort_QiHuo stockSort;

	QiHuoScrollListener(Ctrl_StockSort_QiHuo stockSort)
	{
		this.stockSort = stockSort;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		stockSort.visibleCount = visibleItemCount;
		stockSort.firstVisible = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
		{
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			stockSort.itemCount = stockSort.adapter.getCount();

			Logger.info(Ctrl_StockSort_QiHuo.TAG,
					"onScrollStateChanged--->mCount = " + stockSort.itemCount
							+ ", mTotalNum = " + stockSort.totalNum);
			// A request is made only while the adapter count does not exceed totalNum.
			if (stockSort.itemCount <= stockSort.totalNum)
			// 当前要显示的列表未满，自动请求下一批数据
			{
				// The loading state, which also blocks taps, is set whenever the first visible
				// row is not the current window start.
				if(stockSort.startPos != stockSort.firstVisible)
				{
					stockSort.initialLoad = true;
					stockSort.adapter.setFooterVisible(true);
				}
				// Twice the visible count is fetched: with row 30 first and 8 rows visible, rows
				// 30 to 45 are requested and startPos becomes 30, which the item click listener
				// uses to map positions.
				stockSort.requestNum = stockSort.visibleCount * 2;
				stockSort.startPos = stockSort.firstVisible;
				Logger.info(Ctrl_StockSort_QiHuo.TAG,
						"onScrollStateChanged--->mStartPos = " + stockSort.startPos
								+ ", mRequestNum = " + stockSort.requestNum);
				stockSort.requestStockSort(stockSort.market, stockSort.stockType, stockSort.sortType,
						stockSort.startPos, stockSort.requestNum);
			}
			break;
		}
	}
}

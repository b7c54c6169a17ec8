/*
 * Drives paged loading of query results. onScroll records the visible window on the activity. When
 * the list settles, and no request is pending, onScrollStateChanged compares the loaded row count
 * with totalNum. If rows remain, it sets startPos past the visible window, sets pageSize to 50 and
 * calls sendRequest(0).
 */
package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

/**
 * 自定义滚动监听器
 * */
class TradeQueryActivityScrollListener implements AbsListView.OnScrollListener {

	final TradeQueryActivity_Base queryActivity;
	
	TradeQueryActivityScrollListener(TradeQueryActivity_Base queryActivity) {
		this.queryActivity = queryActivity;
	}
	
	/**
	 * The names are crossed over: selectedIndex holds the visible row count and resultCount holds
	 * the first visible position.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, 
			int visibleItemCount, int totalItemCount) {
		this.queryActivity.selectedIndex = visibleItemCount;
		this.queryActivity.resultCount = firstVisibleItem;
	}

	// 滚动停止后，数据未取完时继续请求
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Nothing is fetched while a request is pending.
		if (scrollState == SCROLL_STATE_IDLE && !this.queryActivity.requesting) {
			// retryCount is set to the number of rows the adapter already holds, not to a retry
			// number.
			this.queryActivity.retryCount = this.queryActivity.adapter.getCount();
			Logger.verbose("TradeQueryActivity_Base", 
					"ScrollChanged mCount = " + this.queryActivity.retryCount
					+ " : mTotalNum = " + this.queryActivity.totalNum);
			if (this.queryActivity.retryCount < this.queryActivity.totalNum) {
				// The pending flag and footer are only set when the old startPos is at or before
				// the first visible row; sendRequest below runs either way.
				if (this.queryActivity.startPos <= 
						this.queryActivity.resultCount) {
					this.queryActivity.requesting = 
							true;
					this.queryActivity.adapter.setFooterVisible(true);
				}

				// Example: first visible 40, 10 rows visible, 50 loaded, totalNum 120, startPos 0
				// gives requesting true, footer on, startPos 50, then sendRequest(0).
				this.queryActivity.pageSize = 50;
				this.queryActivity.startPos = 
						this.queryActivity.resultCount 
						+ this.queryActivity.selectedIndex;
				this.queryActivity.sendRequest(0);
			}
		}
	}
}

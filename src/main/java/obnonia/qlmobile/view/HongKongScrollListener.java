/*
 * Keeps the Hong Kong list's loaded window in step with scrolling. onScroll stores the first
 * visible row and the visible count, and on idle these become startPos and requestNum for a new
 * request. The request is sent by button codes when button 19 or 20 is selected, and by market and
 * category otherwise.
 */
package obnonia.qlmobile.view;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

/**
 * 港股模块滚动事件
 * 
 * 
 */
class HongKongScrollListener implements AbsListView.OnScrollListener {
	final Ctrl_StockSort_HongKong owner;

	HongKongScrollListener(Ctrl_StockSort_HongKong ctrl_StockSort_HongKong) {
		owner = ctrl_StockSort_HongKong;
	}

	@Override
	public void onScroll(AbsListView view, int pos, int count, int total) {
		owner.visibleCount = count;
		owner.firstVisible = pos;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		if (state == SCROLL_STATE_IDLE) {
			// 滚动停止
			owner.itemCount = owner.adapter.getCount();
			// Uses <=, so a request still goes out when the adapter count equals totalCount.
			if (owner.itemCount <= owner.totalCount) { // 显示的总数不超过服务器端给的值，请求更多的数据
				// The loading state is set whenever the window start moves in either direction.
				if (owner.startPos != owner.firstVisible) {
					owner.loading = true;
					owner.adapter.setFooterVisible(true);
				}
				// For example, 9 visible rows request 18 rows starting at the first visible one.
				owner.requestNum = owner.visibleCount * 2;
				owner.startPos = owner.firstVisible;
				Logger.info(Ctrl_StockSort_HongKong.TAG,
						"onScrollStateChanged--->mStartPos = " + owner.startPos
								+ ", mRequestNum = " + owner.requestNum);
				// 连续请求数据
				if (owner.buttonBar.getSelectedButtonID() == 19
						|| owner.buttonBar.getSelectedButtonID() == 20) {
					
					owner.requestStocks(
							owner
									.getButtonCodes(owner.buttonBar
											.getSelectedButtonID()),
							owner.sortType, owner.startPos,
							owner.requestNum);
				} else {
					owner.requestStocks(
							owner.market, 
							owner.category, 
							owner.sortType, 
							owner.startPos, 
							owner.requestNum);
				}
			}
		}
	}

}

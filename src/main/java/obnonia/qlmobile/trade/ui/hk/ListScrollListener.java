/*
 * Loads further pages of the order list: scroll events record the visible window on the owner, and
 * when scrolling stops, a 50-row request from the first visible row is sent while fewer rows are
 * loaded than the total.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

/**
 * 委托列表滚动监听器
 *
 */
class ListScrollListener implements AbsListView.OnScrollListener {
	
	final private HGT_TradeBuySell_ChangeOrder_Base owner;
	
	ListScrollListener(HGT_TradeBuySell_ChangeOrder_Base owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		owner.visibleCount = arg2;
		owner.firstVisible = arg1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// scrollState滚动状态，有不滚动、惯性滚动
		if ((scrollState == SCROLL_STATE_IDLE) && (!owner.requesting)) {
			// firstVisible列表第一个可见item的位置
			// visibleCount屏幕显示个数
			owner.itemCount = owner.listAdapter.getCount();
			if (owner.itemCount < owner.totalCount) {
				// Example: itemCount 50, totalCount 120, pageOffset 0 and firstVisible 30 set
				// requesting and the footer, then request from offset 30.
				if (owner.pageOffset <= owner.firstVisible) {
					owner.requesting = true;
					owner.listAdapter.setFooterVisible(true);
				}
				owner.pageSize = 50;
				owner.pageOffset = owner.firstVisible;
				owner.sendRequest(0);
			}
		}

	}

}

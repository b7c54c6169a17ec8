package obnonia.qlmobile.trade.ui.sh;

import android.widget.AbsListView;

class CancelOrderScrollListener implements AbsListView.OnScrollListener {
	final SH_TradeBuySell_CancelOrder activity;

	CancelOrderScrollListener(SH_TradeBuySell_CancelOrder shtradebuysell_cancelorder) {
		activity = shtradebuysell_cancelorder;
	}

	@Override
	public void onScroll(AbsListView abslistview, int i, int j, int k) {
		// i is the first visible item and j the visible count.
		activity.visibleCount = j;
		activity.firstVisible = i;
	}

	@Override
	public void onScrollStateChanged(AbsListView abslistview, int i) {
		// load the next page once scrolling stops and not everything is loaded yet
		if (i == SCROLL_STATE_IDLE && !activity.requesting) {
			activity.itemCount = activity.listAdapter.getCount();
			if (activity.itemCount < activity.totalCount) {
				// The loading flag is set only while offset has not passed the first visible row,
				// but the request below is sent either way.
				if (activity.offset <= activity.firstVisible) {
					activity.requesting = true;
					activity.listAdapter.setFooterVisible(true);
				}
				activity.pageSize = 50;
				// The next page starts just past the visible rows, e.g. first 40 plus 10 visible
				// gives offset 50.
				activity.offset = activity.firstVisible + activity.visibleCount;
				activity.requestData();
			}
		}
	}
}

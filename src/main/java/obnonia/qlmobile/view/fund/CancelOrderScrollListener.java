package obnonia.qlmobile.view.fund;

import android.widget.AbsListView;

class CancelOrderScrollListener implements AbsListView.OnScrollListener {

	final Fund_CancelOrder order;
	
	CancelOrderScrollListener(Fund_CancelOrder order) {
		this.order = order;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		order.visibleItemCount = visibleItemCount;
		order.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only once the list comes to rest with no load pending, and
		// only while fewer rows than totalCount are loaded.
		if (scrollState == SCROLL_STATE_IDLE && !order.isLoading) {
			order.loadedCount = order.adapter.getCount();
			if (order.loadedCount < order.totalCount) {
				// The loading flag is set only if the view has not moved above the last requested
				// position.
				if (order.lastRequestPos <= order.firstVisibleItem) {
					order.isLoading = true;
					order.adapter.setFooterVisible(true);
				}
				order.lastRequestPos = order.firstVisibleItem;
				order.loadList();
			}
		}
	}

}

/*
 * Records the visible window of the change-order list. When scrolling stops, it requests the next
 * page of 50 items until the adapter holds maxCount.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

class ChangeOrderBaseScrollListener implements AbsListView.OnScrollListener {
    final TradeBuySell_ChangeOrder_Base owner;

    ChangeOrderBaseScrollListener(TradeBuySell_ChangeOrder_Base tradeBuySellChangeOrderBase) {
        this.owner = tradeBuySellChangeOrderBase;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        owner.visibleItemCount = visibleItemCount;
        owner.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 当前是空闲的状态
            // While a page request is still outstanding, idle events are ignored, so the same page
            // is not fetched twice.
            if (owner.isRequesting) {
                return;
            }
            owner.adapterCount = owner.listAdapter.getCount();
            // load the next page while not all items are in the list
            if (owner.adapterCount < owner.maxCount) {
                // The footer and isRequesting are set only when the list has not moved above the
                // last requested position. The request is still sent in both cases, starting at
                // the current first visible item.
                if (owner.lastRequestedFirst <= owner.firstVisibleItem) {
                    owner.isRequesting = true;
                    owner.listAdapter.setFooterVisible(true);
                }
                owner.requestSize = 50;
                owner.lastRequestedFirst = owner.firstVisibleItem;
                owner.sendRequest(0);
            }
        }
    }
}

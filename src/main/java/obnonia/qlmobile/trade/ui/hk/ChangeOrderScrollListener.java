/*
 * Pages the list of US_TradeBuySell_ChangeOrder_Base. onScroll stores the visible window in fields
 * shared with that object, and when scrolling settles onScrollStateChanged uses that window to
 * request the next page.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

class ChangeOrderScrollListener implements AbsListView.OnScrollListener 
{
	final US_TradeBuySell_ChangeOrder_Base changeOrder;
	
	ChangeOrderScrollListener(US_TradeBuySell_ChangeOrder_Base base) {
		changeOrder = base;
	}
	
	@Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        changeOrder.visibleCount = visibleItemCount;
        changeOrder.firstVisible = firstVisibleItem;
    }

	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A page is fetched only when no request is in flight and fewer rows than
        // totalCount are loaded.
        if (scrollState == SCROLL_STATE_IDLE && !changeOrder.requesting) {
        	changeOrder.itemCount = changeOrder.listAdapter.getCount();
            if (changeOrder.itemCount < changeOrder.totalCount) {
                // The footer and the requesting flag are set only when the saved start index is at
                // or before the first visible row. The request below is sent in either case.
                if (changeOrder.startIndex <= changeOrder.firstVisible) {
                    changeOrder.requesting = true;
                    changeOrder.listAdapter.setFooterVisible(true);
                }
                changeOrder.pageSize = 50;
                changeOrder.startIndex = changeOrder.firstVisible;
                
                changeOrder.sendRequest(0);
            }
        }
    }
	
}

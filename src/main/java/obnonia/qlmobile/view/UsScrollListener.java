/*
 * Scroll listener for Ctrl_StockSort_US. onScroll records the first visible row and the visible
 * count on the owner; when scrolling rests, onScrollStateChanged requests stocks starting at that
 * row. It shares pos, num, initialLoad and the adapter footer with the item and header click
 * listeners, and item clicks are ignored while initialLoad is set.
 */
package obnonia.qlmobile.view;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

/**
 * Scroll listener anonymous inner class for Ctrl_StockSort_US.
 */
class UsScrollListener implements AbsListView.OnScrollListener
{
    final Ctrl_StockSort_US owner;

    UsScrollListener( Ctrl_StockSort_US owner_ref )
    {
        owner = owner_ref;
    }
    
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        owner.visibleCount = visibleItemCount;
        owner.firstVisible = firstVisibleItem;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            owner.itemCount = owner.adapter.getCount();
            if (owner.itemCount <= owner.listCount) {
                // Clicks are blocked whenever the new start differs from the old one.
                if (owner.pos != owner.firstVisible) {
                    owner.initialLoad = true;
                    owner.adapter.setFooterVisible(true);
                }
                // Twice the visible rows are requested. For example, 9 visible rows from row 40
                // asks for 18 rows starting at 40.
                owner.num = owner.visibleCount * 2;
                owner.pos = owner.firstVisible;
                Logger.debug(Ctrl_StockSort_US.TAG, "onScrollStateChanged--->mStartPos = "
                        + owner.pos + ", mRequestNum = " + owner.num);
                
                // Subtitle buttons 19 and 20 go through requestStock24 with that button's sort
                // code; any other button uses requestStockSort with the market and stock type.
                if (owner.subTitle.getSelectedButtonID() == 19
                        || owner.subTitle.getSelectedButtonID() == 20) {
                    owner.requestStock24(owner.getSortCode(owner.subTitle.getSelectedButtonID()),
                            owner.sortType, owner.pos, owner.num);
                } else {
                    owner.requestStockSort(owner.market, owner.stockType, owner.sortType, owner.pos, owner.num);
                }
            }
        }
    }

}

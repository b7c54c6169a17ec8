/*
 * Scroll listener for Ctrl_StockSort_QuanQiu. onScroll records the first visible row and the
 * visible count on the owner; when scrolling comes to rest, onScrollStateChanged requests sorted
 * stocks starting at that row. It shares pos, num, initialLoad and the adapter footer with the
 * item click listener, which ignores clicks while initialLoad is set.
 */
package obnonia.qlmobile.view;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

/**
 * Scroll listener anonymous inner class for Ctrl_StockSort_QuanQiu.
 */
class QuanQiuScrollListener implements AbsListView.OnScrollListener
{
    final Ctrl_StockSort_QuanQiu owner;

    QuanQiuScrollListener( Ctrl_StockSort_QuanQiu owner_ref )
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
                // Item clicks are blocked whenever the new start differs from the old one.
                if (owner.pos != owner.firstVisible) {
                    owner.initialLoad = true;
                    owner.adapter.setFooterVisible(true);
                }
                // Twice the visible rows are requested. For example, 8 visible rows with row 30 on
                // top asks for 16 rows from row 30.
                owner.num = owner.visibleCount * 2;
                owner.pos = owner.firstVisible;
                Logger.debug(Ctrl_StockSort_QuanQiu.TAG, "onScrollStateChanged--->mStartPos = "
                        + owner.pos + ", mRequestNum = " + owner.num);
                owner.requestStockSort(owner.market, owner.stockType, owner.sortType, owner.pos, owner.num);
            }
        }
    }

}

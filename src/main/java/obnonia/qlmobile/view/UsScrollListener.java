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
    
    /**
     * Records the visible window for the idle handler below.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        owner.extraCount = visibleItemCount;
        owner.extraIndex = firstVisibleItem;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // When scrolling stops, a page of twice the visible count is requested from the first
        // visible row. For example, 10 rows visible from row 30 gives pos 30 and num 20.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            owner.extraFlag = owner.adapter.getCount();
            if (owner.extraFlag <= owner.listCount) {
                // Clicks are blocked whenever the new start differs from the old one.
                if (owner.pos != owner.extraIndex) {
                    owner.initialLoad = true;
                    owner.adapter.setFooterVisible(true);
                }
                owner.num = owner.extraCount * 2;
                owner.pos = owner.extraIndex;
                Logger.debug(Ctrl_StockSort_US.TAG, "onScrollStateChanged--->mStartPos = "
                        + owner.pos + ", mRequestNum = " + owner.num);
                
                // Must pick the same request type as the header click does, or the pages would mix
                // sources.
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

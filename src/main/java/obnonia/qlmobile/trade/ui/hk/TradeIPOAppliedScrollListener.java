package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

class TradeIPOAppliedScrollListener implements android.widget.AbsListView.OnScrollListener {
    final TradeIPO_Applied applied;
    
    TradeIPOAppliedScrollListener(TradeIPO_Applied tradeIPOApplied)
    {
        applied = tradeIPOApplied;
    }
    
    /**
     * startIndex receives the first visible position and pageIndex the visible row count, as the
     * scroll callback reports them.
     */
    public void onScroll(AbsListView listView, int pPageNo, int pPageCount, int pTotalCount)
    {
        applied.pageIndex = pPageCount;
        applied.startIndex = pPageNo;
    }
    
    public void onScrollStateChanged(AbsListView listView, int pState)
    {
        // load the next page once scrolling stops and more rows remain on the server
        if(pState == 0 && !applied.requesting)
        {
            applied.rowCount = applied.listAdapter2.getCount();
            if(applied.rowCount < applied.totalCount)
            {
                // The busy flag and loading row are set only when startIndex is at or past
                // pageOffset; the request is sent in both cases.
                if(applied.pageOffset <= applied.startIndex)
                {
                    applied.requesting = true;
                    applied.listAdapter2.setFooterVisible(true);
                }
                applied.pageSize = 50;
                applied.pageOffset = applied.startIndex;
                applied.sendRequest(0);
            }
        }
    }
}

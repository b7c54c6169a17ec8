package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

class TradeIPOAppliedScrollListener implements android.widget.AbsListView.OnScrollListener {
    final TradeIPO_Applied applied;
    
    TradeIPOAppliedScrollListener(TradeIPO_Applied tradeIPOApplied)
    {
        applied = tradeIPOApplied;
    }
    
    /**
     * firstVisible receives the first visible position and visibleCount the visible row count.
     */
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        applied.visibleCount = visibleItemCount;
        applied.firstVisible = firstVisibleItem;
    }
    
    public void onScrollStateChanged(AbsListView listView, int pState)
    {
        // load the next page once scrolling stops and more rows remain on the server
        if(pState == SCROLL_STATE_IDLE && !applied.requesting)
        {
            applied.rowCount = applied.listAdapter2.getCount();
            if(applied.rowCount < applied.totalCount)
            {
                // The busy flag and loading row are set only when firstVisible is at or past
                // pageOffset; the request is sent in both cases.
                if(applied.pageOffset <= applied.firstVisible)
                {
                    applied.requesting = true;
                    applied.listAdapter2.setFooterVisible(true);
                }
                applied.pageSize = 50;
                applied.pageOffset = applied.firstVisible;
                applied.sendRequest(0);
            }
        }
    }
}

package obnonia.qlmobile.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

/**
 * 股票列表滑动监听器
 * 
 * 列表停止滚动后，按可见范围重新请求数据
 */
class StockSortListScrollListener implements AbsListView.OnScrollListener {
    /** 用于访问外部类成员变量和成员函数 */
    final StockSortList thiz;

    /**
     * 构造函数
     */
    StockSortListScrollListener(StockSortList thiz) {
        this.thiz = thiz;
    }

    /**
     * 列表滚动时的响应函数，记录可见项的起始位置和数目
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Both values are stored on every scroll callback but used only once scrolling stops:
        // visibleCount holds the visible row count and firstVisible the first visible
        // row.
        thiz.visibleCount = visibleItemCount;
        thiz.firstVisible = firstVisibleItem;
    }

    /**
     * 列表滚动状态变化时的响应函数
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                /// 获得列表项数目
                thiz.loadedCount = thiz.listAdapter.getCount();

                if (thiz.loadedCount <= thiz.serverCount) {
                    // The list is marked as reloading whenever the window start moves in
                    // either direction; item clicks are ignored while needReload is set.
                    if (thiz.requestStart != thiz.firstVisible) {
                        thiz.needReload = true;
                        thiz.listAdapter.setFooterVisible(true);
                    }

                    /// 扩展请求范围
                    thiz.requestNum = thiz.visibleCount * 2;
                    // Twice the visible count is requested from the first visible row; for
                    // example, 12 rows visible from row 40 requests 24 rows starting at row 40.
                    thiz.requestStart = thiz.firstVisible;

                    Logger.info(StockSortList.TAG, "onScrollStateChanged--->mStartPos = " + thiz.requestStart + ", mRequestNum = " + thiz.requestNum);
                    thiz.requestStockSort(thiz.sortMarket, thiz.stockType, thiz.sortFlags, thiz.requestStart, thiz.requestNum);
                }

                break;
        }
    }
}

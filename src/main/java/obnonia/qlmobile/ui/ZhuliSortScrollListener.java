/*
 * Pages sort-list data as the user scrolls. onScroll records the visible window, and when
 * scrolling comes to rest a new page is requested if fewer rows are loaded than the total. Both
 * steps are skipped in the market mode where marketIndex + SUB_TITLE_IDS[0] is 0.
 */
package obnonia.qlmobile.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class ZhuliSortScrollListener implements AbsListView.OnScrollListener {
	final ZhuliSortList sortList;
	ZhuliSortScrollListener(ZhuliSortList sortList) {
		this.sortList = sortList;
	}
	public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
		if (sortList.marketIndex + ZhuliSortList.SUB_TITLE_IDS[0] == 0) {
            Logger.warn(ZhuliSortList.TAG, "onScroll--->return");
            return;
        }

        // visibleCount holds the visible row count, later doubled into pageSize.
        sortList.visibleCount = visibleItemCount;
        sortList.firstVisibleIndex = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }

        if (sortList.marketIndex + ZhuliSortList.SUB_TITLE_IDS[0] == 0) {
            return;
        }
        sortList.resultCount = sortList.adapter.getCount();
        // Once the loaded rows reach totalCount, nothing more is requested.
        if (sortList.resultCount < sortList.totalCount) {
        	// The footer and pendingRefresh are set only when the window has moved. An unmoved
        	// window still sends a request, but without marking it pending.
        	if (sortList.startIndex != sortList.firstVisibleIndex) {
        		sortList.pendingRefresh = true;
        		sortList.adapter.setFooterVisible(true);
        	}

        	// Example: with 8 rows visible and the first at 30, this asks for 16 rows starting at
        	// 30.
        	sortList.pageSize = sortList.visibleCount*2;
        	sortList.startIndex = sortList.firstVisibleIndex;
            Logger.info(ZhuliSortList.TAG, "onScrollStateChanged--->mStartPos = " + sortList.startIndex + ", mRequestNum = " + sortList.pageSize);
            sortList.requestQuote(sortList.sortKey, sortList.sortRank, sortList.sortField, sortList.startIndex, sortList.pageSize);
        }
	}

}

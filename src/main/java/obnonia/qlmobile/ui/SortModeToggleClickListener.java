/*
 * Toggles the sort list between pendingIndex 2 with configId 1002 and pendingIndex 1 with configId
 * 1001. It then resets the list, its header and the request window, and requests the first page
 * again.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class SortModeToggleClickListener
    implements android.view.View.OnClickListener
{

    final StockSortList sortList;

    public void onClick(View v)
    {
		// Any pendingIndex other than 2, including 0, switches the list to 2.
		if(sortList.pendingIndex == 2)
		{
		    sortList.pendingIndex = 1;
		    sortList.switchButton.setText("\u4E3B \u529B");
		    sortList.configId = 1001;
		}else
		{
		    sortList.pendingIndex = 2;
		    sortList.switchButton.setText("\u62A5 \u4EF7");
		    sortList.configId = 1002;
		}
	    sortList.stockListView.reset();
	    sortList.loadMyStockRows();
	    sortList.initConfig();
	    sortList.initListHeader();
	    sortList.needReload = true;
	    sortList.listAdapter.setFooterVisible(true);
	    sortList.requestStart = 0;
	    sortList.requestNum = 10;
	    // sortFlags is zeroed first, so masking it with 0x7f keeps it at 0, and the request asks
	    // for rows from start 0, ten at a time.
	    sortList.sortFlags = 0;
	    sortList.sortAscending = true;
	    sortList.sortFlags = sortList.sortFlags & 0x7f;
	    sortList.unusedCounter = 0;
	   sortList.requestStockSort(sortList.sortMarket, sortList.stockType, sortList.sortFlags, sortList.requestStart, sortList.requestNum);
    }

    SortModeToggleClickListener(StockSortList stockSortList)
    {
        sortList = stockSortList;
    }
}

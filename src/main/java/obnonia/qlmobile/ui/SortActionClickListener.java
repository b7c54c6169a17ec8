/*
 * Opens the SearchWindow over the sort list's stock list view, after making sortList.helper the
 * app's main handler and passing that handler to getInstance.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.view.View;

class SortActionClickListener
    implements android.view.View.OnClickListener
{

    final StockSortList sortList;

    public void onClick(View v)
    {
	sortList.app.setMainHandler(sortList.helper);
	Handler mainHandler = sortList.app.getMainHandler();
	SearchWindow mysw = SearchWindow.getInstance(sortList.app, sortList.context, mainHandler, sortList.stockListView);
        mysw.show();
    }

    SortActionClickListener(StockSortList stockSortList)
    {
        sortList = stockSortList;
    }
}

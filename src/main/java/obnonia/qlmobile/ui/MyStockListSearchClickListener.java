/*
 * Opens the search window over the stock list. It first installs the list's helper as the app's
 * main handler, so the window is given that handler.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.view.View;

class MyStockListSearchClickListener implements View.OnClickListener
{
	final MyStockList	stockList;

	MyStockListSearchClickListener(MyStockList stockList)
	{
		this.stockList = stockList;
	}

	@Override
	public void onClick(View v)
	{
		stockList.app.setMainHandler(stockList.helper);
		Handler handler = stockList.app.getMainHandler();
		SearchWindow searchWindow = SearchWindow.getInstance(stockList.app, stockList.context, handler, stockList.listView);
		searchWindow.show();
	}
}

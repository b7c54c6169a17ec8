/*
 * Handler for the stock list screen. Code 101 updates the list and 103 opens stock info. Code 100
 * closes progress, then branches on arg1: 0 switches mode, 82 or 96 go to the radar view, 53
 * resets and refreshes, and other values update the list. Code 500 reloads the data and refreshes
 * the adapter. Every message then reaches MessageHandler, so 100 with arg1 0 also triggers the
 * activity's onLogin.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

import obnonia.qlmobile.tools.Logger;

class StockListHandler extends MessageHandler
{
	final MyStockList	stockList;

	StockListHandler(MyStockList stockList, BaseActivity activity)
	{
		super(activity);
		this.stockList = stockList;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 101:
				Logger.verbose(MyStockList.TAG, "------MSG_PUSH_DATA--->mLoading = " + stockList.needsReload);
				stockList.updateStockList();
				break;
			case 100:
				Logger.verbose(MyStockList.TAG, "------MSG_UPDATE_DATA--->msg.arg1 = " + msg.arg1);
				stockList.closeProgress();

				if (msg.arg1 == 0)
					stockList.switchBaojiaZhuli();
				else if (msg.arg1 == 82 || msg.arg1 == 96)
					stockList.radarView.handleMessage(msg);
				else if (msg.arg1 == 53)
				{
					// The list view is reset only when rows exist, then the controls are always
					// refreshed.
					if (stockList.stockRows.size() > 0)
						stockList.listView.reset();
					stockList.refreshCtrls(true);
				}
				else
					stockList.updateStockList();
				break;
			case 103:
				stockList.app.mainTabHost.changeToStockInfo(12);
				break;
			case 500:
				Logger.verbose(MyStockList.TAG, "==========OWN_UPDATE==========");
				stockList.loadListData();
				// 更新数据
				stockList.listAdapter.notifyDataSetChanged();
				stockList.listHelper = null;
				break;
			default:
				break;
		}

		super.handleMessage(msg);
	}
}

/*
 * Toggles the stock list's stockMode between 2 and 1, setting the button label and requestId to
 * 1001 or 1002 to match. It then resets the view and rebuilds data, config and header before
 * reloading. With rightsAc 0, a login dialog is shown instead and nothing changes.
 */
package obnonia.qlmobile.ui;

import android.view.View;

/**
 * @file PriceToggleClickListener.java
 * @desc 报价/主力 切换
 */
class PriceToggleClickListener implements View.OnClickListener
{
	final MyStockList	stockList;

	PriceToggleClickListener(MyStockList stockList)
	{
		this.stockList = stockList;
	}

	@Override
	public void onClick(View v)
	{
		if (stockList.app.rightsAc == 0) // 不允许切换到主力
		{
			String info = stockList.app.getRightsLabel();
			DialogHelper.showLoginDialog(stockList.app, stockList.context, "提示", info);
			return;
		}

		if (stockList.stockMode == 2)
		{
			stockList.stockMode = 1;
			stockList.btnSwitch.setText("主 力");
			stockList.requestId = 1001;
		}
		else
		{
			stockList.stockMode = 2;
			stockList.btnSwitch.setText("报 价");
			stockList.requestId = 1002;
		}
		stockList.listView.reset();
		stockList.fillFromMyStocks();
		stockList.initConfig();
		stockList.buildHeader();
		stockList.reloadList(1);
	}
}

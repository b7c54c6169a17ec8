/*
 * State check run when the stock list regains focus. Each isReady call refreshes the list's
 * controls and always reports ready.
 */
package obnonia.qlmobile.ui;

import obnonia.qlmobile.callbacks.StateCheck;
import obnonia.qlmobile.tools.Logger;

/**
 * @file MyStockFocusListener.java
 * @desc 回到自选股界面时的事件监听器
 */
class MyStockFocusListener implements StateCheck
{
	final MyStockList	stockList;

	MyStockFocusListener(MyStockList stockList)
	{
		this.stockList = stockList;
	}

	@Override
	public boolean isReady()
	{
		Logger.verbose(MyStockList.TAG, "onMystockFocused");
		stockList.refreshCtrls(true);
		return true;
	}
}

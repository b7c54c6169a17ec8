/*
 * Main-thread message handler for the watchlist settings screen. Using msg.what and arg1, it shows
 * search results, rebuilds the rows from quote data, leaves for stock info, or refreshes the
 * controls after a search.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

import obnonia.qlmobile.tools.Logger;

class StockSettingHandler extends MessageHandler
{
	final StockSetting setting;

	StockSettingHandler(StockSetting setting, BaseActivity baseActivity)
	{
		super(baseActivity);
		this.setting = setting;
	}

	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 100:
				Logger.debug(StockSetting.TAG, (new StringBuilder()).append("handleMessage--->MSG_UPDATE_DATA = ").append(msg.arg1).toString());
				// Arg1 11 shows search results. Arg1 36 rebuilds the rows, unless codeQuotes is
				// empty, in which case it only closes progress.
				if(msg.arg1 == 11)
				{
				    setting.showSearchResults();
					break;
				}
				if(msg.arg1 == 36)
				{
					if(setting.app.codeQuotes.size() < 1)
					{
					    setting.closeProgress();
						break;
					}
				// The rows from buildStockMaps are stored before initStockList runs, and
				// selfChanged is set only on this path.
				setting.
					    stockRows = setting.buildStockMaps();
					 setting.
					    initStockList();
				setting.
					    stockAdapter.notifyDataSetChanged();
					setting.
					    app.selfChanged = true;
				setting.
					    closeProgress();
				}
				break;
			// Case 103 finishes this screen and then switches the tab host to stock info 12.
			case 103:
				setting.finish();
			setting.
				    app.mainTabHost.changeToStockInfo(12);
				break;

			case 111:
				Logger.debug(StockSetting.TAG, "handleMessage--->MSG_REFRESH_BACKFROMSEARCH");
			    setting.app.watchlistChanged = true;
			    setting.refreshControls();
				break;
			

			default:
				break;
		}
		// Every message also reaches MessageHandler.
		super.handleMessage(msg);
	}
}

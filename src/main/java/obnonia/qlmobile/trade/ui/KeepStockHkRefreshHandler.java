/*
 * Handles refresh messages for Layout_Trade_Keep_Stock_HK. On what code 100, it logs arg2 and arg1
 * and then calls updateStockData, but only when app.codeQuotes is non-empty. Other codes are
 * dropped.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.tools.Logger;

class KeepStockHkRefreshHandler extends Handler {
	
	final Layout_Trade_Keep_Stock_HK keepStockHk;

	KeepStockHkRefreshHandler(Layout_Trade_Keep_Stock_HK layout_trade_keep_stock_hk)
	{
		keepStockHk = layout_trade_keep_stock_hk;
	}

	
	public void handleMessage(Message message) {

        switch(message.what)
        {
        case 100:
        	Logger.print((new StringBuilder("------mHqHandler[")).append(message.arg2).append(",").append(message.arg1).append("]---------").toString());
        	// When codeQuotes is empty there is nothing to refresh, so the update is skipped.
        	if(keepStockHk.app.codeQuotes.size() >= 1)
        		keepStockHk.updateStockData();
            break;
        }
    }

}

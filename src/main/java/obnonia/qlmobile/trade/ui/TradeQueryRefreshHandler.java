/*
 * Handles refresh messages for Layout_Trade_Query: what code 100 calls updateStockData only if
 * app.codeQuotes is non-empty, and other codes are dropped.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class TradeQueryRefreshHandler extends Handler {
	
	final Layout_Trade_Query tradeQuery;

	TradeQueryRefreshHandler(Layout_Trade_Query layout_trade_query)
	{
		tradeQuery = layout_trade_query;
	}

	
	public void handleMessage(Message message) {
		switch(message.what)
        {
        case 100:
        	if(tradeQuery.app.codeQuotes.size() >= 1)
        		tradeQuery.updateStockData();
            break;
        }
	}

}

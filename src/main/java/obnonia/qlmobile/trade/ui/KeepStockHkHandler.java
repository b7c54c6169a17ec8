/*
 * Dispatches messages for Layout_Trade_Keep_Stock_HK: codes 200 to 204 and 210 each call one
 * layout callback with the full Message, and other codes are ignored.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class KeepStockHkHandler extends Handler {
	
	final Layout_Trade_Keep_Stock_HK keepStockHk;

	/**
	 * The implicit no-argument Handler constructor binds this handler to the Looper of the thread
	 * that creates it.
	 */
	KeepStockHkHandler(Layout_Trade_Keep_Stock_HK layout_trade_keep_stock_hk)
	{
		keepStockHk = layout_trade_keep_stock_hk;
	}


	public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 210:
            keepStockHk.openDetail(message);
            break;
        case 200:
            keepStockHk.onQueryResult(message);
            break;
        case 201:
            keepStockHk.onReturnError(message);
            break;
        case 203:
            keepStockHk.onTimeout(message);
            break;
        case 202:
            keepStockHk.onLock(message);
            break;
        case 204:
            keepStockHk.onDisconnect(message);
            break;
        default:
            break;
        }
        super.handleMessage(message);
    }

}

/*
 * Dispatches Layout_Trade_Query messages by what code. Most codes call one layout callback with
 * the Message. Code 212 switches app.mainTabHost to the login view, and unknown codes are ignored.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class TradeQueryHandler extends Handler {
	final Layout_Trade_Query tradeQuery;

	TradeQueryHandler(Layout_Trade_Query layout_trade_query)
	{
		tradeQuery = layout_trade_query;
	}
	
	public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 210:
            tradeQuery.openDetail(message);
            break;
        // For code 200, arg1 carries the id of the request the result answers. Results whose id
        // differs from tradeQuery.requestId are discarded, so a late reply cannot overwrite newer
        // data.
        case 200:
        	// only accept the result of the latest request
        	if(message.arg1 == tradeQuery.requestId)
        		tradeQuery.onQueryResult(message);
            break;
        case 201:
        	tradeQuery.onReturnError(message);
            break;
        case 203:
        	tradeQuery.onTimeout(message);
            break;
        case 202:
        	tradeQuery.onLock(message);
            break;
        // Code 212 is the message posted by the confirm, retry and warning dialog listeners.
        case 212:
        	tradeQuery.app.mainTabHost.changeToLoginView();
            break;
        case 204:
        	tradeQuery.onDisconnect(message);
            break;
        default:
            break;
        }
        super.handleMessage(message);
    }
}

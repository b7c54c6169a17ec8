/*
 * Routes messages to the appliable page by their what code: 200 delivers a query result, and 201
 * to 204 go to its error, lock, timeout and disconnect handlers. Other codes only reach the base
 * Handler call.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class IPOAppliableHandler extends Handler
{
	IPOAppliableHandler(TradeIPO_Appliable ipoAppliable) {
		this.appliable = ipoAppliable;
	}
	
	final TradeIPO_Appliable appliable;
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 200:
		{
			appliable.onQueryResult(msg);
			break;
		}
		case 201:
		{
			appliable.handleErrorMessage(msg);
			break;
		}
		case 202:
		{
			appliable.handleLock(msg);
			break;
		}
		case 203:
		{
			appliable.handleTimeout(msg);
			break;
		}
		case 204:
		{
			appliable.handleDisconnect(msg);
			break;
		}
		}
		
		super.handleMessage(msg);
	}
}

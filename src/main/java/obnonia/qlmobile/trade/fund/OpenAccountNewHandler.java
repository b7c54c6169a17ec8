/*
 * Hands each message first to the new account-opening activity's handleMessage, then to the base
 * handler, always in that order.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Message;

class OpenAccountNewHandler extends ActivityHandler 
{	
	final OpenAccountActivity_New openAccountNew;
	
	OpenAccountNewHandler(OpenAccountActivity_New openAccountNew, TradeBaseActivity activity) 
	{
		super(activity);
		
		this.openAccountNew = openAccountNew;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		openAccountNew.handleMessage(msg);

		super.handleMessage(msg);	
	}
}

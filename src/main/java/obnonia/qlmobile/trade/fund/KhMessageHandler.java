/*
 * Forwards messages to the account-opening layout by msg.what: 200 goes to dispatchMessage, 201 to
 * onError, 202 to onLock, 203 to onTimeout and 204 to onDisconnect. Every message then also
 * reaches the base Handler.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Handler;
import android.os.Message;

class KhMessageHandler extends Handler
{
	final Layout_Fund_KH khLayout;
	
	KhMessageHandler(Layout_Fund_KH kh)
	{
		this.khLayout = kh;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
	    switch(msg.what)
	    {
	    case 200:
	    	khLayout.dispatchMessage(msg);
	    	break;
	    case 201:
	    	khLayout.onError(msg);
	    	break;
	    case 202:
	    	khLayout.onLock(msg);
	    	break;
	    case 203:
	    	khLayout.onTimeout(msg);
	    	break;
	    case 204:
	    	khLayout.onDisconnect(msg);
	    	break;
	    default:
	    	break;
	    }
	    super.handleMessage(msg);
	}
}

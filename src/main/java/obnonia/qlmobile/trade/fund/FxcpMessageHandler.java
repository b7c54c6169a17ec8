/*
 * Forwards messages to the FXCP layout, choosing the callback by msg.what: 200 goes to
 * dispatchMessage, 201 to onError, 202 to onLock, 203 to onTimeout and 204 to onDisconnect. Any
 * other code goes only to the base Handler, which every message also reaches afterwards.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Handler;
import android.os.Message;

class FxcpMessageHandler extends Handler
{
	final Layout_Fund_FXCP fxcpLayout;
	
	FxcpMessageHandler(Layout_Fund_FXCP fxcp)
	{
		this.fxcpLayout = fxcp;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
	    switch(msg.what)
	    {
	    case 200:
	    	fxcpLayout.dispatchMessage(msg);
	    	break;
	    case 201:
	    	fxcpLayout.onError(msg);
	    	break;
	    case 202:
	    	fxcpLayout.onLock(msg);
	    	break;
	    case 203:
	    	fxcpLayout.onTimeout(msg);
	    	break;
	    case 204:
	    	fxcpLayout.onDisconnect(msg);
	    	break;
	    default:
	    	break;
	    }
	    super.handleMessage(msg);
	}
}

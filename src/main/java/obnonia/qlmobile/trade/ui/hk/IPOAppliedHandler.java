/*
 * Dispatches messages to the applied page by what code: 200 updates its data, and 201 to 204 reach
 * its error, lock, timeout and disconnect handlers. Any other code only reaches the base Handler
 * call.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class IPOAppliedHandler extends Handler
{
	IPOAppliedHandler(TradeIPO_Applied ipoApplied) {
		this.applied = ipoApplied;
	}
	
	final TradeIPO_Applied applied;
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 200:
		{
			applied.onUpdateData(msg);
			break;
		}
		case 201:
		{
			applied.handleErrorMessage(msg);
			break;
		}
		case 202:
		{
			applied.handleLock(msg);
			break;
		}
		case 203:
		{
			applied.handleTimeout(msg);
			break;
		}
		case 204:
		{
			applied.handleDisconnect(msg);
			break;
		}
		}
		
		super.handleMessage(msg);
	}
}

/*
 * Dispatches messages on the keep-fund layout's handler by their what code: 200 to onDataReceived,
 * 201 to showMessage, 202 to onLock, 203 to onTimeout and 204 to onDisconnect. Other codes are
 * ignored, and every message then goes on to the base Handler.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class KeepFundMessageHandler extends Handler
{
	final Layout_Trade_Keep_Fund keepFundLayout;
	
	KeepFundMessageHandler(Layout_Trade_Keep_Fund usedView)
	{
		super();
		this.keepFundLayout = usedView;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch (msg.what){
			case 200:
				keepFundLayout.onDataReceived(msg);
				break;
			case 201:
				keepFundLayout.showMessage(msg);
				break;
			case 202:
				keepFundLayout.onLock(msg);
				break;
			case 203:
				keepFundLayout.onTimeout(msg);
				break;
			case 204:
				keepFundLayout.onDisconnect(msg);
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
	
}

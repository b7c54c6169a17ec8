/*
 * Routes cancel-order messages to the activity by message.what: 210 opens a detail, while 200,
 * 201, 203, 204 and 202 go to the matching callbacks; any other code only reaches the superclass.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

class CancelOrderHandler extends Handler {
	final SH_TradeBuySell_CancelOrder activity;

	CancelOrderHandler(SH_TradeBuySell_CancelOrder shtradebuysell_cancelorder) {
		activity = shtradebuysell_cancelorder;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 210:
			activity.openDetail(message);
			break;
		case 200:
			activity.handleMessage(message);
			break;
		case 201:
			activity.onErrorMessage(message);
			break;
		case 203:
			activity.onTimeout(message);
			break;

		case 204:
			activity.onDisconnect(message);
			break;
			
		case 202:
			activity.onLock(message);
			break;
		}
		super.handleMessage(message);
	}
}

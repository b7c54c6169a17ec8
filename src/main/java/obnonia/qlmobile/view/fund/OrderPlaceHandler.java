/*
 * Routes OrderPlaceLayout messages by what code: 200 to dispatchMessage, 201 to onErrorMessage,
 * 202 to onLock, 203 to onTimeout and 204 to onDisconnect. Other codes reach only the base
 * Handler.
 */
package obnonia.qlmobile.view.fund;

import android.os.Handler;
import android.os.Message;

class OrderPlaceHandler extends Handler {
	final OrderPlaceLayout layout;

	OrderPlaceHandler(OrderPlaceLayout layout) {
		this.layout = layout;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			layout.dispatchMessage(msg);
			break;
		case 201:
			layout.onErrorMessage(msg);
			break;
		case 202:
			layout.onLock(msg);
			break;
		case 203:
			layout.onTimeout(msg);
			break;
		case 204:
			layout.onDisconnect(msg);
			break;
		}
		super.handleMessage(msg);
	}
}

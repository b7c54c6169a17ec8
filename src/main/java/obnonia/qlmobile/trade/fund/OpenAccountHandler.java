/*
 * Hands each message first to the account-opening activity, then to ActivityHandler's shared
 * dialog routing.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Message;

/**
 * 功能：开户界面的Handler
 */
class OpenAccountHandler extends ActivityHandler {
	final OpenAccount2Activity activity;

	OpenAccountHandler(OpenAccount2Activity activity, TradeBaseActivity app) {
		super(app);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.onHandleMessage(msg);
		super.handleMessage(msg);
	}
}

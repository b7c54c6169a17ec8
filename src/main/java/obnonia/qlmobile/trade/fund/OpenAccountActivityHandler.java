/*
 * Hands each message first to the account-opening activity's own handleMessage, then to the base
 * handler, always in that order.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Message;

class OpenAccountActivityHandler extends ActivityHandler {
	final OpenAccountActivity openAccount;

	OpenAccountActivityHandler(OpenAccountActivity openAccount, TradeBaseActivity activity) {
		super(activity);
		this.openAccount = openAccount;
	}

	@Override
	public void handleMessage(Message message) {
		openAccount.handleMessage(message);
		super.handleMessage(message);
	}
}

package obnonia.qlmobile.trade.fund;

import android.os.Message;

class OpenAccountHandler2 extends ActivityHandler {
	final OpenAccountActivity openAccount;

	OpenAccountHandler2(OpenAccountActivity openAccount, TradeBaseActivity activity) {
		super(activity);
		this.openAccount = openAccount;
	}

	@Override
	public void handleMessage(Message message) {
		// The activity sees each message before the base handler's shared processing runs.
		openAccount.handleMessage(message);
		super.handleMessage(message);
	}
}

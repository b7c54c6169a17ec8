/*
 * Retry button of the login failure dialog. It shows the login progress and then resends the login
 * for the selected entry through sendLoginRequestForSelected.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeLoginRetryListener implements android.content.DialogInterface.OnClickListener {

	final TradeLoginActivity activity;

	TradeLoginRetryListener(TradeLoginActivity tmpTradeLoginActivity) {
		this.activity = tmpTradeLoginActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.showLoginProgress();
		this.activity.sendLoginRequestForSelected();
	}
}

/*
 * Positive-button handler for the account-switch dialog. If an account was chosen and it differs
 * from the current one, it hides the keyboard and sends a login request; otherwise it restores a
 * hidden floating view.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class AccountDialogConfirmListener implements DialogInterface.OnClickListener {
	final AccountSwitchClickListener host;

	AccountDialogConfirmListener(AccountSwitchClickListener host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		if (host.host.loginInfo != null && !host.host.app.tradeRegistry.currentAccount.accountNo.equals(host.host.loginInfo.accountId)) {
			host.host.hideSoftInput();
			host.host.sendLoginRequest();
		} else if (host.host.floatView != null && !host.host.floatView.isShown()) {
			host.host.floatView.addToWindow();
		}
	}
}

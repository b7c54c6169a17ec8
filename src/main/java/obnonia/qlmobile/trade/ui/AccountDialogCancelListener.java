/*
 * Negative-button handler for the account-switch dialog: it closes the dialog, then puts the
 * floating view back on the window if one exists and is hidden.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class AccountDialogCancelListener implements DialogInterface.OnClickListener {
	final AccountSwitchClickListener host;

	AccountDialogCancelListener(AccountSwitchClickListener host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		if (host.host.floatView != null && !host.host.floatView.isShown()) {
			host.host.floatView.addToWindow();
		}
	}
}

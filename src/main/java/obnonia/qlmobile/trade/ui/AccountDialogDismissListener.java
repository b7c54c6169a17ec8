/*
 * Dismiss handler for the account-switch dialog that restores a hidden floating view. If the
 * progress dialog is showing, it removes that view from the window instead.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class AccountDialogDismissListener implements DialogInterface.OnDismissListener {
	final AccountSwitchClickListener host;

	AccountDialogDismissListener(AccountSwitchClickListener host) {
		this.host = host;
	}

	@Override
	public void onDismiss(DialogInterface paramDialogInterface) {
		if (host.host.floatView != null && !host.host.floatView.isShown()) {
			if (!host.host.progressDialog.isShowing()) {
				host.host.floatView.addToWindow();
			} else {
				host.host.floatView.removeFromWindow();
			}
		}
	}
}

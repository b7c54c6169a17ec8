/*
 * Opens a single-choice dialog that lists the group's account ids, with the current account
 * pre-checked, and attaches the choice, confirm, cancel and dismiss handlers to it.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.view.View;

import obnonia.qlmobile.trade.model.LoginInfo;

class AccountSwitchClickListener implements View.OnClickListener {
	final TradeTabHost_Trade host;

	AccountSwitchClickListener(TradeTabHost_Trade host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		if (host.app.groupAccounts == null || host.app.groupAccounts.size() <= 0) {
			return;
		}
		String[] accs = new String[host.app.groupAccounts.size()];
		// Stays 0 when no id matches the current account, so the first entry is checked; with
		// duplicate ids the last match wins.
		int checkedItem = 0;
		for (int i = 0; i < host.app.groupAccounts.size(); ++i) {
			accs[i] = ((LoginInfo) host.app.groupAccounts.get(i)).accountId;
			if (accs[i].equals(host.app.tradeRegistry.currentAccount.accountNo)) {
				checkedItem = i;
			}
		}

		// The dialog is built once and cached on the host, so its item list keeps the ids it had
		// when first created.
		if (host.alertDialog == null) {
			host.alertDialog = new AlertDialog.Builder(host).setTitle("账号切换")
					.setSingleChoiceItems(accs, checkedItem, new AccountChoiceListener(this))
					.setPositiveButton("确定", new AccountDialogConfirmListener(this))
					.setNegativeButton("返回", new AccountDialogCancelListener(this)).create();
		}

		host.alertDialog.setOnDismissListener(new AccountDialogDismissListener(this));

		host.alertDialog.show();
		if (host.floatView != null) {
			host.floatView.removeFromWindow();
		}
	}
}

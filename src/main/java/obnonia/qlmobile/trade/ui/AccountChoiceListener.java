package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.trade.model.LoginInfo;

class AccountChoiceListener implements DialogInterface.OnClickListener {
	final AccountSwitchClickListener host;

	AccountChoiceListener(AccountSwitchClickListener host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Items follow groupAccounts order, so the index maps directly to the account.
		host.host.loginInfo = (LoginInfo) host.host.app.groupAccounts.get(paramInt);
	}
}

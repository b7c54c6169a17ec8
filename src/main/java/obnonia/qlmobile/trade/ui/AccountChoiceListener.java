package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class AccountChoiceListener implements DialogInterface.OnClickListener {
	final AccountSwitchClickListener host;

	AccountChoiceListener(AccountSwitchClickListener host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Items follow accountList order, so the index maps directly to the account.
		host.host.loginInfo = host.host.app.accountList.get(paramInt);
	}
}

/*
 * Applies an account chosen in the picker dialog to the login form: the user name, the password
 * (remembered or blank) and, when productId is 257, the saved broker and branch.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.data.BrokerItem;
import obnonia.qlmobile.data.RecentAccount;

class AccountPickerItemListener implements DialogInterface.OnClickListener {
	final AccountPickerClickListener picker;
	final String[] accounts;
	AccountPickerItemListener(AccountPickerClickListener a,String[] c)
	{
		picker=a;
		accounts=c;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// List item indexes are 0 or more, so they never equal BUTTON_POSITIVE (-1), and any
		// tapped row passes.
		if (which != DialogInterface.BUTTON_POSITIVE) {
			picker.activity.userName = accounts[which];
			picker.activity.userEdit.setText(picker.activity.userName);
			// rememberPassword is the static flag toggled by RememberPasswordClickListener.
			if (System_LoginActivity.rememberPassword) {
				picker.activity.password = picker.activity
						.findPasswordByName(picker.activity.userName);
			} else {
				picker.activity.password = "";
			}
			picker.activity.passwordEdit.setText(picker.activity.password);

			// 登录模式为257时，还要带出该账号的券商和营业部
			if (picker.activity.app.productId == 257) {
				RecentAccount ra = picker.activity
						.findRecentAccountByName(picker.activity.userName);
				// New BrokerItem objects are built from the recent account's saved codes and
				// names, so the broker and branch checks in LoginSubmitClickListener pass
				// afterwards.
				picker.activity.app.selectedBroker = new BrokerItem();
				picker.activity.app.selectedBroker.code = ra.brokerCode;
				picker.activity.app.selectedBroker.name = ra.brokerName;
				picker.activity.spinner1.setText(ra.brokerName);

				picker.activity.app.selectedBranch = new BrokerItem();
				picker.activity.app.selectedBranch.code = ra.branchCode;
				picker.activity.app.selectedBranch.name = ra.branchName;
				picker.activity.spinner2.setText(ra.branchName);
			}

			// Tapping an item in a single-choice list does not close an AlertDialog by itself, so
			// it is dismissed here.
			dialog.dismiss();
		}
	}

}

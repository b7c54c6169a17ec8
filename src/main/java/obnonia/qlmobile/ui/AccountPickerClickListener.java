/*
 * Builds a single-choice dialog of recent account names when clicked, preselecting the name that
 * matches the current user name; AccountPickerItemListener handles picks using the same items
 * array.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;

import obnonia.qlmobile.data.RecentAccount;

class AccountPickerClickListener implements View.OnClickListener {
	final System_LoginActivity activity;
	AccountPickerClickListener(System_LoginActivity a)
	{
		activity=a;
	}
	@Override
	public void onClick(View v) {
		// The array is sized by what loadRecentAccounts returns, but the loop fills it from
		// recentAccounts, so the two counts must agree.
		String[] items = new String[activity.loadRecentAccounts()];
		int index=0;
		for (RecentAccount ra : (ArrayList<RecentAccount>) activity.recentAccounts) {
			// Example: accounts [a, b, c] with userName b set rememberedIndex to 1; with no match
			// it keeps its earlier value.
			if(ra.account.equals(activity.userName)) activity.rememberedIndex = index;
			items[index] = ra.account;
			index++;
		}
		new AlertDialog.Builder(activity.context)
				.setTitle("选择账号")
				.setSingleChoiceItems(items, activity.rememberedIndex,
						new AccountPickerItemListener(this,items)
				)
				.setNegativeButton("取消", null)
				.show();
	}
}

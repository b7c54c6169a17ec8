/*
 * Dialog button listener that opens the login screen through the owning tab host when it is
 * pressed.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/** 点击确定后打开登录界面 */
class DialogConfirmListener implements DialogInterface.OnClickListener {
	final MainTabHost tabHost;
	DialogConfirmListener(MainTabHost owner) {
		this.tabHost = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		tabHost.openLoginActivity();
	}
}

/*
 * Click listener that shows the login activity's logout dialog.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class LoginActionClickListener implements View.OnClickListener {
	final System_LoginActivity activity;
	LoginActionClickListener(System_LoginActivity a)
	{
		activity=a;
	}
	@Override
	public void onClick(View v) {
		activity.showLogoutDialog();
	}
}

/*
 * Dialog button listener that finishes the login activity; it ignores which button was pressed.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class LoginExitClickListener implements DialogInterface.OnClickListener{
	final System_LoginActivity activity;
	LoginExitClickListener(System_LoginActivity a)
	{
		activity=a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}

/*
 * Opens the login activity when a dialog button is tapped; the current activity is not finished,
 * so going back returns to it.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

class LoginRedirectListener implements OnClickListener {
	final BaseActivity activity;
	
	LoginRedirectListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity,
				System_LoginActivity.class));
	}
}

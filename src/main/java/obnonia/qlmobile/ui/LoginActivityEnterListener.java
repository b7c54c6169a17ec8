/*
 * Dialog button that starts MainTabHost and finishes the login activity, so pressing back does not
 * return to login.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.Intent;

class LoginActivityEnterListener implements DialogInterface.OnClickListener { final LoginActivity activity; LoginActivityEnterListener(LoginActivity activity){this.activity = activity;}
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(activity, MainTabHost.class);
				activity.startActivity(intent);
				activity.finish();
			}
		}

/*
 * Dialog button listener that does nothing. The dialog still closes on a tap.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class LoginActivityNoOpListener implements DialogInterface.OnClickListener { final LoginActivity activity; LoginActivityNoOpListener(LoginActivity activity){this.activity=activity;}
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}

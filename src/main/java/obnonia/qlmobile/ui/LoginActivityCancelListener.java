/*
 * Negative button of the dialog shown by LoginActivityHandler. It continues with finishLogin
 * instead of opening the link.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class LoginActivityCancelListener implements DialogInterface.OnClickListener { final LoginActivityHandler owner; LoginActivityCancelListener(LoginActivityHandler owner){this.owner=owner;}
			@Override
			public void onClick(DialogInterface dialog, int which) {
				owner.activity.finishLogin();
			}
		}

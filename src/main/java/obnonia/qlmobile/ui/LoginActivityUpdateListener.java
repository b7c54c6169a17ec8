/*
 * Opens tradeUser in a browser, then ends the process. It targets the named browser activity
 * first; if the package manager cannot resolve it, the explicit component is dropped so any app
 * that handles the view intent is used. System.exit(0) runs right after startActivity.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class LoginActivityUpdateListener implements DialogInterface.OnClickListener { final LoginActivityHandler owner; LoginActivityUpdateListener(LoginActivityHandler owner){this.owner=owner;}
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri url = Uri.parse(owner.activity.app.tradeUser);
				intent.setData(url);
				intent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				if (owner.activity.getPackageManager().resolveActivity(intent, 0) == null) {
					intent.setComponent(null);
				}
				owner.activity.startActivity(intent);
				System.exit(0);
			}
		}

/*
 * Positive button of the no-content dialog. It sends the tab host back to the previous screen
 * through the handler's activity.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class InfoDetailActivityOkListener implements DialogInterface.OnClickListener { final InfoDetailActivityHandler owner; InfoDetailActivityOkListener(InfoDetailActivityHandler owner){this.owner=owner;}
			@Override
			public void onClick(DialogInterface dialog, int which) {
				owner.activity.app.mainTabHost.goBack();
			} 
		}

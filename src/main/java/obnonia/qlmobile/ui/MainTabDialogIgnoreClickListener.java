/*
 * Dialog button listener for the tab host whose click handler is empty, so the button takes no
 * action of its own.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MainTabDialogIgnoreClickListener implements android.content.DialogInterface.OnClickListener {
	final MainTabHost tabHost;
	MainTabDialogIgnoreClickListener(MainTabHost owner) {
		this.tabHost = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

}

/*
 * Dialog button listener with an empty click handler, leaving the dialog to close on its own.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MainTabCancelNoOpListener implements DialogInterface.OnClickListener {
	final MainTabHost tabHost;
	MainTabCancelNoOpListener(MainTabHost owner) {
		this.tabHost = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
	}
}

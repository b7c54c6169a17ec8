/*
 * Confirm button of the reload prompt: it closes the dialog, then asks the tab host to set
 * lastTabIndex as the tab after a delay.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/** 重新载入的确认 */
class ReloadConfirmListener implements DialogInterface.OnClickListener {
	final MainTabHost tabHost;
	ReloadConfirmListener(MainTabHost owner) {
		this.tabHost = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		tabHost.postSetTabDelayed(tabHost.lastTabIndex);
	}
}

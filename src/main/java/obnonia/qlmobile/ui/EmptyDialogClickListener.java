/*
 * Dialog click handler with an empty body, so it ignores every button or item index it receives.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final PriceAlarmListClearClickListener owner;
	EmptyDialogClickListener(PriceAlarmListClearClickListener owner) {
		this.owner = owner;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
}

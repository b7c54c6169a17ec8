/*
 * Confirm handler for clearing price alarms. Any click reaches the owner's activity and calls
 * deleteAll, without checking which button was pressed.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class PriceAlarmClearConfirmListener implements DialogInterface.OnClickListener {
	final PriceAlarmListClearClickListener owner;
	PriceAlarmClearConfirmListener(PriceAlarmListClearClickListener owner) {
		this.owner = owner;
	}
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.deleteAll();
	}
}

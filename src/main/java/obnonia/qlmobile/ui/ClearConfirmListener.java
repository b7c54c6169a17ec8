/*
 * Continue listener for the clear-all prompt built by PriceAlarmEditClearClickListener; it calls
 * deleteAll on the edit activity.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener {
	final PriceAlarmEditClearClickListener listener;
	ClearConfirmListener(PriceAlarmEditClearClickListener a)
	{
		listener=a;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.activity.deleteAll();
	}
}

/*
 * Continue listener for the alarm application prompt; it calls submitAlarm on the price alarm
 * activity.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class PriceAlarmConfirmListener implements DialogInterface.OnClickListener {
	final PriceAlarmClickListener listener;
	PriceAlarmConfirmListener(PriceAlarmClickListener a){
		listener=a;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.activity.submitAlarm();
	}
}

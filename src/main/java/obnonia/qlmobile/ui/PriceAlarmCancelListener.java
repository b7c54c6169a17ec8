/*
 * Cancel listener for the alarm application prompt; it does nothing, because AlertDialog closes
 * itself on a button click.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class PriceAlarmCancelListener implements DialogInterface.OnClickListener {
	final PriceAlarmClickListener listener;
	PriceAlarmCancelListener(PriceAlarmClickListener a)
	{
		listener=a;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

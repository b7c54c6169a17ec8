/*
 * Cancel listener for the clear-all prompt; it does nothing, because the AlertDialog closes itself
 * on a button click.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ClearCancelListener implements DialogInterface.OnClickListener {
	final PriceAlarmEditClearClickListener listener;
	ClearCancelListener(PriceAlarmEditClearClickListener a)
	{
		listener=a;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

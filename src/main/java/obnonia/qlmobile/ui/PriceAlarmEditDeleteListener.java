/*
 * OK listener for the edit screen's reply dialog; position holds the arg1 value (4 or 5) passed
 * from PriceAlarmEditHandler.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class PriceAlarmEditDeleteListener implements DialogInterface.OnClickListener {
	final PriceAlarmEditHandler handler;
	final int position;
	PriceAlarmEditDeleteListener(PriceAlarmEditHandler a,int b)
	{
		handler = a;
		position=b;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only 5 reloads the data; with 4 the click does nothing more.
		if (position == 5) {
			handler.activity.requestData();
		}

	}
}

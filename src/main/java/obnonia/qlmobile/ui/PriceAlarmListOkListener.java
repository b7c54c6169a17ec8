/*
 * OK listener for the list screen's message dialog; it asks the list activity to request its data
 * again.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class PriceAlarmListOkListener implements DialogInterface.OnClickListener {
	final PriceAlarmListHandler handler;
	PriceAlarmListOkListener(PriceAlarmListHandler a)
	{
		handler=a;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.requestData();
	}
}

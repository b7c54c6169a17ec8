/*
 * Click listener that finishes the price alarm activity.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class PriceAlarmCloseClickListener implements View.OnClickListener {
	final System_PriceAlarm activity;
	PriceAlarmCloseClickListener(System_PriceAlarm activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Click handler that closes the price-alarm list screen by finishing its activity.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class PriceAlarmCloseListener implements View.OnClickListener {
	final System_PriceAlarmList activity;
	PriceAlarmCloseListener(System_PriceAlarmList activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.finish();
	}
}

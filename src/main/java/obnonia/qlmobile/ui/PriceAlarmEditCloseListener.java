/*
 * Click listener that finishes the price alarm edit activity.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class PriceAlarmEditCloseListener implements View.OnClickListener {
	final System_PriceAlarmEdit activity ;
	PriceAlarmEditCloseListener(System_PriceAlarmEdit a)
	{
		activity=a;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

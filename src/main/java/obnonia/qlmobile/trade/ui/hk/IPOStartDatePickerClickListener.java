/*
 * Opens a date picker on the main tab host, preset to the page's start date and reporting the
 * choice to its start-date listener.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.view.View;

class IPOStartDatePickerClickListener implements View.OnClickListener
{
	IPOStartDatePickerClickListener(TradeIPO_Appliable ipoAppliable) {
		this.appliable = ipoAppliable;
	}
	
	final TradeIPO_Appliable appliable;

	@Override
	public void onClick(View v)
	{
		// The month passed here is 0-based, as DatePickerDialog expects.
		new DatePickerDialog(appliable.app.mainTabHost, appliable.startDateSetListener, appliable.startYear,
				appliable.startMonth, appliable.startDay).show();
	}
}

/*
 * Opens a date picker on the main tab host, preset to the page's end date and reporting the choice
 * to its end-date listener.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.view.View;

class IPOEndDatePickerClickListener implements View.OnClickListener
{
	IPOEndDatePickerClickListener(TradeIPO_Appliable ipoAppliable) {
		this.appliable = ipoAppliable;
	}
	
	final TradeIPO_Appliable appliable;

	@Override
	public void onClick(View v)
	{
		// The month passed here is 0-based, as DatePickerDialog expects.
		new DatePickerDialog(appliable.app.mainTabHost, appliable.endDateSetListener, appliable.currentYear,
				appliable.currentMonth, appliable.currentDay).show();
	}
}

/*
 * Stores the picked end date on the page, builds its slash-separated text and refreshes the
 * end-date button.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.datong.R;

class IPOEndDateSetListener implements DatePickerDialog.OnDateSetListener
{
	IPOEndDateSetListener(TradeIPO_Appliable ipoAppliable) {
		this.appliable = ipoAppliable;
	}
	
	final TradeIPO_Appliable appliable;

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		appliable.currentYear = year;
		appliable.currentMonth = monthOfYear;
		appliable.currentDay = dayOfMonth;
		// DatePicker months are 0-based, so one is added only for the text: monthOfYear 2 appears
		// as month 3.
		appliable.endDateText = appliable.currentYear + "/" + obnonia.qlmobile.tools.TextUtil.twoDigits((appliable.currentMonth + 1)) + "/"
				+ obnonia.qlmobile.tools.TextUtil.twoDigits(appliable.currentDay);
		
		// The raw 0-based month is passed here, unlike in the text built above.
		appliable.setDateText(R.id.btn_date_end, appliable.currentYear, appliable.currentMonth, appliable.currentDay);
	}
}

/*
 * Stores the picked start date on the page, builds its slash-separated text and refreshes the
 * start-date button.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.datong.R;

class IPOStartDateSetListener implements DatePickerDialog.OnDateSetListener
{
	IPOStartDateSetListener(TradeIPO_Appliable ipoAppliable) {
		this.appliable = ipoAppliable;
	}
	
	final TradeIPO_Appliable appliable;

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		appliable.startYear = year;
		appliable.startMonth = monthOfYear;
		appliable.startDay = dayOfMonth;
		// DatePicker months are 0-based, so one is added only for the text: monthOfYear 0 appears
		// as month 1.
		appliable.startDateText = appliable.startYear + "/" + obnonia.qlmobile.tools.TextUtil.twoDigits((appliable.startMonth + 1)) + "/"
				+ obnonia.qlmobile.tools.TextUtil.twoDigits(appliable.startDay);
		
		// The raw 0-based month is passed here, unlike in the text built above.
		appliable.setDateText(R.id.btn_date_start, appliable.startYear, appliable.startMonth, appliable.startDay);
	}
}

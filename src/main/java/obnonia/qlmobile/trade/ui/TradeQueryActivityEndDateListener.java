/*
 * Receives the end date picked in the query screen's date dialog. It stores year, month and day on
 * TradeQueryActivity_Base, rebuilds endDate as a year/month/day string and updates the end-date
 * button through setDateButtonText.
 */
package obnonia.qlmobile.trade.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.TextUtil;

/**
 * 结束日期选择框的监听器2
 * */
class TradeQueryActivityEndDateListener implements DatePickerDialog.OnDateSetListener {
	
	final TradeQueryActivity_Base queryActivity;
	
	TradeQueryActivityEndDateListener(TradeQueryActivity_Base queryActivity) {
		this.queryActivity = queryActivity;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		this.queryActivity.endYear = year;
		this.queryActivity.endMonth = monthOfYear;
		this.queryActivity.endDay = dayOfMonth;
		// monthOfYear is zero-based as DatePicker reports it, so it is incremented only for the
		// string while endMonth keeps the raw value; month 0 becomes "01"-style text via
		// TextUtil.twoDigits(1).
		this.queryActivity.endDate = this.queryActivity.endYear + "/"
				+ TextUtil.twoDigits(this.queryActivity.endMonth + 1) + "/"
				+ TextUtil.twoDigits(this.queryActivity.endDay);
		this.queryActivity.setDateButtonText(R.id.btn_date_end, 
		        this.queryActivity.endYear, 
		        this.queryActivity.endMonth, 
		        this.queryActivity.endDay);
	}
}

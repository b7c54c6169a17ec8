/*
 * Receives the start date picked in the query screen's date dialog. It stores year, month and day
 * on TradeQueryActivity_Base, rebuilds startDate as a year/month/day string and updates the
 * start-date button through setDateButtonText.
 */
package obnonia.qlmobile.trade.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.TextUtil;

/**
 * 开始日期选择框的监听器2
 * */
class TradeQueryActivityStartDateListener implements DatePickerDialog.OnDateSetListener {
	
	final TradeQueryActivity_Base queryActivity;
	
	TradeQueryActivityStartDateListener(TradeQueryActivity_Base queryActivity) {
		this.queryActivity = queryActivity;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		this.queryActivity.startYear = year;
		this.queryActivity.startMonth = monthOfYear;
		this.queryActivity.startDay = dayOfMonth;
		// startMonth keeps DatePicker's zero-based month for later use by setDateButtonText, while
		// the string adds one; month 11 is written through TextUtil.twoDigits(12).
		this.queryActivity.startDate = this.queryActivity.startYear + "/"
				+ TextUtil.twoDigits(this.queryActivity.startMonth + 1) + "/"
				+ TextUtil.twoDigits(this.queryActivity.startDay);
		this.queryActivity.setDateButtonText(R.id.btn_date_start, 
				this.queryActivity.startYear, 
				this.queryActivity.startMonth, 
				this.queryActivity.startDay);
	}
}

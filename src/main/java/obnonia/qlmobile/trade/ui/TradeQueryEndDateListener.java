/*
 * Date-set listener for the end date of Layout_Trade_Query. It stores the picked year, month and
 * day. It builds endDate as year/month/day text and updates the end-date button.
 */
package obnonia.qlmobile.trade.ui;

import android.widget.DatePicker;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.TextUtil;

class TradeQueryEndDateListener implements android.app.DatePickerDialog.OnDateSetListener
{
	final Layout_Trade_Query tradeQuery;
	
	TradeQueryEndDateListener(Layout_Trade_Query layout_trade_query)
	{
		tradeQuery = layout_trade_query;
	}

	
	public void onDateSet(DatePicker datepicker, int year, int month, int day)
	{		
		tradeQuery.endYear = year;
		tradeQuery.endMonth = month;
		tradeQuery.endDay = day;
		
		// DatePicker months run 0 to 11, so 1 is added for the text. For example, month 0 is
		// written through twoDigits(1). endMonth itself stays zero-based for setDateButton and for
		// reopening the picker.
		tradeQuery.endDate = (new StringBuilder(String.valueOf(tradeQuery.endYear))).append("/").append(TextUtil.twoDigits(tradeQuery.endMonth + 1)).append("/").append(TextUtil.twoDigits(tradeQuery.endDay)).toString();
		
		tradeQuery.setDateButton(R.id.btn_date_end, tradeQuery.endYear, tradeQuery.endMonth, tradeQuery.endDay);
	}
	
}

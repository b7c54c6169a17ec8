/*
 * Date-set listener for the start date of Layout_Trade_Query. It stores the picked year, month and
 * day. It formats startDate as year/month/day text and refreshes the start-date button.
 */
package obnonia.qlmobile.trade.ui;

import android.widget.DatePicker;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.TextUtil;

class TradeQueryStartDateListener implements android.app.DatePickerDialog.OnDateSetListener
{
	final Layout_Trade_Query tradeQuery;

	TradeQueryStartDateListener(Layout_Trade_Query layout_trade_query)
	{
		tradeQuery = layout_trade_query;
	}

	
	public void onDateSet(DatePicker datepicker, int year, int month, int day)
	{				
		tradeQuery.startYear = year;
		tradeQuery.startMonth = month;
		tradeQuery.startDay = day;
		
		// The picker's month is zero-based, so 1 is added only in the text. For example, month 11
		// is written through twoDigits(12). startMonth stays zero-based so the picker can be
		// reopened on the same date.
		tradeQuery.startDate = (new StringBuilder(String.valueOf(tradeQuery.startYear))).append("/").append(TextUtil.twoDigits(tradeQuery.startMonth + 1)).append("/").append(TextUtil.twoDigits(tradeQuery.startDay)).toString();
                
        tradeQuery.setDateButton(R.id.btn_date_start, tradeQuery.startYear, tradeQuery.startMonth, tradeQuery.startDay);
	}
	
}

/*
 * Click listener that opens a DatePickerDialog on app.mainTabHost. The dialog is preset to the
 * stored start date and reports back through startDateListener.
 */
package obnonia.qlmobile.trade.ui;

import android.app.DatePickerDialog;
import android.view.View;

class TradeQueryStartDatePickerListener implements android.view.View.OnClickListener 
{
	final Layout_Trade_Query tradeQuery;

	TradeQueryStartDatePickerListener(Layout_Trade_Query layout_trade_query)
	{
		tradeQuery = layout_trade_query;
	}

	
	public void onClick(View v) {
		new DatePickerDialog(tradeQuery.app.mainTabHost, tradeQuery.startDateListener, tradeQuery.startYear, tradeQuery.startMonth, tradeQuery.startDay).show();
	}

}

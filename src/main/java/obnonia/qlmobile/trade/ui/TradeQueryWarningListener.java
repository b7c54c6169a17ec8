/*
 * Warning-dialog click listener that posts what code 212 to Layout_Trade_Query's queryHandler, for
 * any button.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.os.Message;

class TradeQueryWarningListener implements android.content.DialogInterface.OnClickListener{
	
	final Layout_Trade_Query tradeQuery;

	TradeQueryWarningListener(Layout_Trade_Query layout_trade_query)
	{
		tradeQuery = layout_trade_query;
	}

	
	public void onClick(DialogInterface dialog, int which) {
		// Nothing is sent when the layout has no queryHandler.
		if(tradeQuery.queryHandler != null)
		{
			// Posting the message defers the follow-up to the handler's thread, after the dialog
			// callback returns.
			Message msg = tradeQuery.queryHandler.obtainMessage(212, 0, 0, Integer.valueOf(0));
			tradeQuery.queryHandler.sendMessage(msg);
		}
	}

}

/*
 * Click listener that restarts the query from the top. It clears app.skipNextQuery, sets startPos
 * to 0, calls resetList and then sends a new request with argument 1.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TradeQueryResetListener implements android.view.View.OnClickListener {
	final Layout_Trade_Query tradeQuery;

	TradeQueryResetListener(Layout_Trade_Query layout_trade_query)
	{
		tradeQuery = layout_trade_query;
	}

	
	public void onClick(View v) {
		tradeQuery.app.skipNextQuery = false;
        tradeQuery.startPos = 0;
        tradeQuery.resetList();
        tradeQuery.sendRequest(1);
	}

}

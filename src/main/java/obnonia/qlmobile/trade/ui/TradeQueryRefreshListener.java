/*
 * Refresh button listener that clears app.skipNextQuery and resets paging to position 0. It then
 * reloads the query configuration and calls sendRequest(1).
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * 刷新按钮的监听器
 * */
class TradeQueryRefreshListener implements View.OnClickListener{
	
	final TradeQueryActivity_Base queryActivity;
	
	TradeQueryRefreshListener(TradeQueryActivity_Base queryActivity) {
		this.queryActivity = queryActivity;
	}
	
	@Override
	public void onClick(View arg0) {
		this.queryActivity.app.skipNextQuery = false;
		// startPos is reset before loadQueryConfig and sendRequest so the refreshed query starts
		// from the first row.
		this.queryActivity.startPos = 0;
		this.queryActivity.loadQueryConfig();
		this.queryActivity.sendRequest(1);
	}
}

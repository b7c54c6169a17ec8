package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * 关闭监听器
 * */
class TradeQueryCloseListener implements View.OnClickListener{
	
	/**
	 * Close button listener that finishes the query screen.
	 */
	final TradeQueryActivity_Base queryActivity;
	
	TradeQueryCloseListener(TradeQueryActivity_Base queryActivity) {
		this.queryActivity = queryActivity;
	}
	
	@Override
	public void onClick(View arg0) {
		this.queryActivity.finish();
	}
}

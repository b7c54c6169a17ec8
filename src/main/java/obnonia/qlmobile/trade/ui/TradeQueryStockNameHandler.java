/*
 * Handles only message 100, refreshing the stock names on the query screen when app.codeQuotes
 * holds at least one entry. Unlike the other handlers here, it does not call super.handleMessage.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 交易界面的消息处理器2
 * */
class TradeQueryStockNameHandler extends Handler {

	final TradeQueryActivity_Base queryActivity;
	
	TradeQueryStockNameHandler(TradeQueryActivity_Base queryActivity) {
		this.queryActivity = queryActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			if (this.queryActivity.app.codeQuotes.size() >= 1) {
				this.queryActivity.refreshStockNames();
			}
			break;
		}
	}
}

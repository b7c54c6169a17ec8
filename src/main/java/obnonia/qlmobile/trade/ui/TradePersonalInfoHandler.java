/*
 * Handles query results for the personal information screen. On what 200, arg1 selects the target:
 * 200 shows basic information and 201 shows risk information. Each target first moves the
 * QueryResult to its first row and then closes the progress. Every message, handled or not, is
 * then passed to MessageHandler.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Message;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.MessageHandler;

class TradePersonalInfoHandler extends MessageHandler {

	final TradePersonalInfoActivity infoActivity;

	TradePersonalInfoHandler(TradePersonalInfoActivity tmpTradePersonalInfoActivity, BaseActivity baseActivity) {
		super(baseActivity);
		this.infoActivity = tmpTradePersonalInfoActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			QueryResult result;
			// An arg1 other than 200 or 201 leaves the result unread and the progress open.
			if (msg.arg1 == 200) {
				result = (QueryResult) msg.obj;
				// moveToFirst() must run before the result is shown.
				result.moveToFirst();
				this.infoActivity.showInfo(result);
				this.infoActivity.closeProgress();
			} else if (msg.arg1 == 201) {
				result = (QueryResult) msg.obj;
				result.moveToFirst();
				this.infoActivity.showRiskInfo(result);
				this.infoActivity.closeProgress();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}

/*
 * Main message handler of the query screen. It logs every message, then sends result, error, lock,
 * timeout, disconnect and ignore codes to the matching procMsg methods of TradeQueryActivity_Base.
 * Code 212 returns the app to the login view and finishes the screen. Unlisted codes only reach
 * the base Handler.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.tools.Logger;

/**
 * 交易界面的消息处理器
 * */
class TradeQueryMessageHandler extends Handler {

	final TradeQueryActivity_Base queryActivity;
	
	TradeQueryMessageHandler(TradeQueryActivity_Base queryActivity) {
		this.queryActivity = queryActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Logger.verbose("TradeQueryActivity_Base",
		        "handleMessage:" + msg.what + "//" + msg.arg1);
		switch (msg.what) {
		case 200: {
			// A result is processed only when arg1 equals the screen's msgId or is 10; a result
			// tagged with any other id is dropped.
			if (msg.arg1 == this.queryActivity.msgId
			        || msg.arg1 == 10) {
				this.queryActivity.procMsgResult(msg);
			}
		}
			break;
		case 201: {
			this.queryActivity.procMsgError(msg);
			Logger.warn("TradeQueryActivity_Base", "error="
			        + msg.obj);
		}
			break;
		case 202: {
			this.queryActivity.procMsgLock(msg);
		}
			break;
		case 203: {
			this.queryActivity.procMsgTimeout(msg);
		}
			break;
		case 204: {
			this.queryActivity.procMsgDisconnect(msg);
		}
			break;
		case 212: {
			this.queryActivity.app.mainTabHost.changeToLoginView();
			this.queryActivity.finish();
		}
			break;
		case 210: {			
			this.queryActivity.procMsgIgnore(msg);
		}
			break;
		}
		super.handleMessage(msg);
	}
}

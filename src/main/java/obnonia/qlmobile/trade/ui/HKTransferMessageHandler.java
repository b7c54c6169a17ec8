/*
 * Routes messages posted to the transfer screen by their what code to the matching handler method
 * on HK_TradeTransferActivity_Base. Code 212 is the exception: it switches the main tab host to
 * the login view and closes the screen. A code with no case only reaches the base Handler, whose
 * default handling does nothing.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 转账界面的消息处理器
 */
class HKTransferMessageHandler extends Handler {

	final HK_TradeTransferActivity_Base transferActivity;
	
	HKTransferMessageHandler(HK_TradeTransferActivity_Base transferActivity) {
		this.transferActivity = transferActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			this.transferActivity.handleUpdateData(msg);
			break;

		case 201:
			this.transferActivity.handleRetError(msg);
			break;

		case 202:
			this.transferActivity.handleLock(msg);
			break;

		case 203:
			this.transferActivity.handleTimeout(msg);
			break;

		case 204:
			this.transferActivity.handleDisconnect(msg);
			break;

		case 212:
			this.transferActivity.app.mainTabHost.changeToLoginView();
			this.transferActivity.finish();
			break;
		case 210:
			this.transferActivity.openDetail(msg);
			break;
		}
		super.handleMessage(msg);
	}
}

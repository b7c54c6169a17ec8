/*
 * Routes trade replies for the holdings screen to its stock view and fund view. For results (what
 * 200) and errors (201), arg1 10 goes to the stock view and arg1 2 to the fund view, and other
 * arg1 values are ignored. Lock, timeout, disconnect and what 210 always go to the stock view.
 */
package obnonia.qlmobile.trade.rzrq;

import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.tools.Logger;

class TradeKeepHandler extends Handler {
	final RR_TradeKeepActivity owner;

	TradeKeepHandler(RR_TradeKeepActivity tka) {
		owner = tka;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 200:
			Logger.info("RR_TradeKeepActivity", "MSG_UPDATE_DATA--->msg.arg1 = " + message.arg1);
			if (message.arg1 == 10) {
				owner.stockView.procUnknownMsg(message);
				break;
			}
			if (message.arg1 == 2) {// 查钱
				owner.fundView.handleRefresh(message);
			}
			break;
		case 201:
			if (message.arg1 == 10) // 查股
				owner.stockView.procRetError(message);
			else if (message.arg1 == 2) // 查钱
				owner.fundView.showMessage(message);
			break;
		case 202:
			owner.stockView.procLock(message);
			break;
		case 203:
			owner.stockView.procTimeout(message);
			break;
		case 204:
			owner.stockView.procDisconnect(message);
			break;
		case 210:
			owner.stockView.procMessage(message);
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}
}

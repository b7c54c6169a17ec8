/*
 * Processes messages posted to the trade tab by their code. Code 200 drives the account-switch
 * login flow and 201 shows an error text. Codes 202, 203 and 204 hand the message to the lock,
 * timeout and disconnect dialogs.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.ui.DialogHelper;

class TradeTabHandler extends Handler {

	final TradeTabHost_Trade host;

	TradeTabHandler(TradeTabHost_Trade ui) {
		this.host = ui;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			switch (msg.arg1) {
			case 0:
				try {
					// This pause blocks the handler's own thread for one second before the login
					// request is sent again.
					Thread.sleep(1000L);
				} catch (InterruptedException ex) {
				}
				host.sendLoginRequest();
				break;
			case 1:
				host.dismissProgress();
				ToastUtil.show(host.context, "切换成功, 当前资金账号:" + host.loginInfo.accountId);
				String res = (String) msg.obj;
				host.clearTradeViews();
				Logger.debug("TAG", " ----- m_function_id = " + host.functionId);

				host.contentLayout.removeAllViews();

				View view = host.createViewForRange100(host.functionId);
				host.contentLayout.addView(view);
				// The notice text is replaced only by a non-empty result; a null or empty result
				// keeps the earlier notice.
				if (res != null && res.length() > 0) {
					host.noticeText = (String) msg.obj;
				}

				break;
			default:
				break;
			}

			break;
		case 201:
			host.dismissProgress();
			String s = (String) msg.obj;
			if (s.length() > 0) {
				DialogHelper.showMessage(host.context, "提示", s);
			}
			break;
		case 203: {
			host.showTimeoutDialog(msg);
			break;
		}
		case 204: {
			host.showDisconnectDialog(msg);
			break;
		}
		case 202: {
			host.showLockDialog(msg);
			break;
		}

		default:
			break;
		}

		super.handleMessage(msg);
	}
}

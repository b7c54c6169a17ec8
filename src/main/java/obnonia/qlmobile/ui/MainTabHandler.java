package obnonia.qlmobile.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

/** 主控界面的消息处理器 */
class MainTabHandler extends Handler {
	final MainTabHost tabHost;
	MainTabHandler(MainTabHost owner) {
		this.tabHost = owner;
	}

	/**
	 * Runs on the handler's thread. The codes come from elsewhere in the app, for example 1011
	 * from the push reminder dialogs.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 100: {
				if (msg.arg1 != 100 && msg.arg1 == 101) {
				}
			}
				break;
			case 200: {
				// The progress dialog is dismissed whatever the login result. Only arg1 == 20
				// counts as success.
				tabHost.dismissProgress();
				if (msg.arg1 == 20) {
					tabHost.loginSucceeded = true;
					tabHost.onLoginSucceeded();
					// The trade login is skipped only when the user is already trade-logged-in and
					// keepTradeLogin is set.
					if(tabHost.app.tradeLoggedIn && tabHost.app.keepTradeLogin) {
						if(tabHost.app.tradeLoggedIn)
							return;	
					}
					tabHost.showTradeLogin();
				}
			}
				break;
			case 201: {
				tabHost.handlePushMail(msg);
			}
				break;
			case 203: {
				tabHost.handlePushMailConfirm(msg);
			}
				break;
			case 204: {
				tabHost.handlePushMailCancel(msg);
			}
				break;
			case 109: {
				Logger.debug(MainTabHost.TAG, "---MSG_PUSH_INDEX---");
				tabHost.app.pushManager.startTask(tabHost.app.indexPushTask);//开启大盘任务推送线程
			}
				break;
			case 1010: {
				Logger.debug("MainTabHost", "MSG_BACKTOLOGIN");
				//打开登录窗口
				if(tabHost.tradeState == 4){
					tabHost.showTradeLogin();
				}
				tabHost.app.tradeLoggedIn = false;
				//修改状态
			}
				break;
			case 1011: {
				Logger.debug("MainTabHost", "MSG_OPENPRICEALARM");
				// arg1 1 comes from the "view" button and opens the alarm list. Any other value
				// requests the alarms instead.
				if (msg.arg1 == 1) {
					Intent i = new Intent(tabHost, System_PriceAlarmList.class);
					tabHost.startActivity(i);
				} else {
					RequestSender.requestPriceAlarms(tabHost.app.alarmNet, tabHost.app.requestContext, tabHost.app.userInfo.userId, 0, 500);
				}
			}
				break;
			case 1200: {
				tabHost.onOrderRequest(msg);
			}
				break;
			case 1201: {
				tabHost.onOrderResult(msg);
			}
				break;
			default:
				break;
		}
	}
}

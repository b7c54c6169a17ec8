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
				// arg1 0 answers the key exchange: the trade channel is up only now, so the SMS
				// login that loginWithSms keeps goes out here.
				if (msg.arg1 == 0) {
					tabHost.app.tradeAdapter.requestLogin(tabHost.smsPhone, tabHost.smsPassword);
					break;
				}
				// The progress dialog is dismissed whatever the login result. Only arg1 == 20
				// counts as success.
				tabHost.hideProgressDialog();
				if (msg.arg1 == 20) {
					tabHost.smsVerifying = true;
					tabHost.saveSmsValue();
					// The trade login is skipped only when the user is already trade-logged-in and
					// keepTradeLoginAfterSms is set.
					if(tabHost.app.isLogin && tabHost.app.keepTradeLoginAfterSms) {
						if(tabHost.app.isLogin)
							return;	
					}
					tabHost.loadLoginView();
				}
			}
				break;
			case 201: {
				tabHost.procRetError(msg);
			}
				break;
			case 203: {
				tabHost.procTimeout(msg);
			}
				break;
			case 204: {
				tabHost.procDisconnect(msg);
			}
				break;
			case 109: {
				Logger.debug(MainTabHost.TAG, "---MSG_PUSH_INDEX---");
				tabHost.app.indexMarqueeView.bindItems(tabHost.app.indexList);//刷新指数走马灯
			}
				break;
			case 1010: {
				Logger.debug("MainTabHost", "MSG_BACKTOLOGIN");
				//打开登录窗口
				if(tabHost.tabIndexCache == 4){
					tabHost.loadLoginView();
				}
				tabHost.app.isLogin = false;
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
					RequestSender.requestPriceAlarmPage(tabHost.app.hqNetClient, tabHost.app.userAccount, tabHost.app.appInfo.qsdm4x, 0, 500);
				}
			}
				break;
			case 1200: {
				tabHost.procUpdateShortcutPage(msg);
			}
				break;
			case 1201: {
				tabHost.procUpdateSetTabDelay(msg);
			}
				break;
			default:
				break;
		}
	}
}

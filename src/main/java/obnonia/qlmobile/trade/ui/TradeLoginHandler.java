/*
 * Drives login once TradeLoginActivity starts receiving. Message 200 carries connection and login
 * results in arg1, and codes 201 to 204 report message text, lock, timeout and disconnect. After a
 * connect result of 0, it sends the login request chosen by tradeGroupAccount. A reply with arg1 1
 * stores any risk notice and completes login, and for non-group logins it also saves the account
 * and settings. arg1 170 saves the account and shows an account chooser.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.DialogHelper;

class TradeLoginHandler extends Handler {
    final TradeLoginActivity activity;

    TradeLoginHandler(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:// 网络联接返回结果
                if (msg.arg1 == 0) {// 联接成功后发送登录消息
                    try {
                        // Pauses this handler's thread for one second before the login request; an
                        // interrupt only shortens the pause.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }

                    if (activity.app.tradeGroupAccount == 0) {
                        // 按投资者登录
                        activity.sendLoginRequestForSelected();
                    } else {
                        // 集团登录
                        activity.sendLoginRequest();
                    }
                } else if (msg.arg1 == 1) {// 登录返回消息
                    activity.dismissLoginProgress();
                    // Only a non-empty String replaces riskNotice, so a null or empty reply keeps
                    // the earlier notice.
                    if (null != (String) msg.obj && ((String) msg.obj).length() > 0) {
                        activity.riskNotice = (String) msg.obj;
                    }

                    activity.handleLoginSuccess();

                    // A tradeGroupAccount of 0 is the only case that saves the account and login
                    // settings.
                    if (activity.app.tradeGroupAccount == 0) {
                        // 保存登录账户
                        activity.saveRecentAccountWithAtt();
                        activity.saveLoginSettings();
                    }

                    Logger.print("aa");
                } else if (msg.arg1 == 170) {
                    activity.dismissLoginProgress();
                    // Unlike the arg1 1 path, this saves the recent account without checking
                    // tradeGroupAccount.
                    activity.saveRecentAccount();
                    activity.showAccountChooser();
                }
                break;

            case 201:
                activity.dismissLoginProgress();
                String message = (String) msg.obj;
                // obj must be a non-null String; an empty one only dismisses the progress dialog.
                if (message.length() > 0) {
                    DialogHelper.showMessage(activity.context, "提示", message);
                }
                break;

            case 202:
                activity.showLockDialog(msg);
                break;

            case 203: // 会话超时
                activity.showTimeoutDialog(msg);
                break;

            case 204: // 断线
                activity.showDisconnectDialog(msg);
                break;

            default:
                break;
        }
        // The base handleMessage runs after every case, unknown codes included.
        super.handleMessage(msg);
    }
}

/*
 * Handles login-activity messages, always running the base handler and closing the progress view
 * first. Message 100 with arg1 0 or 7 finishes a login. It shows an update prompt or the notice
 * dialog, marks the app logged in, stores and saves the credentials, updates the status area, and
 * for product 257 refreshes mail. Message 102 may log out, and 1900 starts a push service.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;

/**
 * 消息处理器
 */
class SystemLoginActivityHandler extends MessageHandler {
    /** 用于访问外部类成员变量和成员函数 */
    final System_LoginActivity loginActivity;

    /**
     * 构造函数
     */
    SystemLoginActivityHandler(System_LoginActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        loginActivity = activity;
    }

    /**
     * 不同消息的处理入口
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        loginActivity.closeProgress();

        switch (msg.what) {

            case 100:
                if (msg.arg1 != 13 && (msg.arg1 == 0 || msg.arg1 == 7)) {
                    loginActivity.noticeMessage = (String)msg.obj;
                    if (loginActivity.app.tradeUser.length() > 0) {
                        /// 弹出版本更新提示
                        if (loginActivity.logoutConfirmDialog == null) {
                            // The update dialog is built once, cached on the activity and shown
                            // again on later logins. Its message text is the app's tradeToken
                            // field.
                            loginActivity.logoutConfirmDialog = new AlertDialog.Builder(loginActivity.context).setTitle("版本更新提示")
                                    .setMessage(loginActivity.app.tradeToken)
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new UpdateConfirmListener(this))
                                    .setNegativeButton("取消", new UpdateCancelListener(this))
                                    .create();
                        }
                        // When tradeUser is non-empty the notice dialog is reached only through
                        // this prompt's cancel button; otherwise it shows directly below.
                        loginActivity.logoutConfirmDialog.show();
                    } else {
                        loginActivity.showNoticeDialog();
                    }

                    loginActivity.app.isLogin = true;

                    // The typed user name goes into both deviceKey and userAccount, and the
                    // password into versionText. userAccount and versionText are then passed to
                    // saveLoginProfile.
                    loginActivity.app.deviceKey = loginActivity.userName;
                    loginActivity.app.userAccount = loginActivity.userName;
                    loginActivity.app.versionText = loginActivity.password;

                    Logger.debug(System_LoginActivity.TAG, "MSG_UPDATE_DATA--->mMyApp.mUser = " + loginActivity.app.userAccount);

                    loginActivity.app.saveLoginProfile(loginActivity.app.userAccount, loginActivity.app.versionText);

                    // An empty user name is shown as a guest login, with the logout button hidden.
                    if (loginActivity.userName.length() == 0) {
                        loginActivity.statusText.setText("游客");
                        loginActivity.logoutButton.setVisibility(View.GONE);

                    } else {
                        loginActivity.statusText.setText(loginActivity.userName);

                        loginActivity.logoutButton.setVisibility(View.VISIBLE);

                    }
                    loginActivity.saveRecentAccount();
                    if (loginActivity.app.productId == 257) {
                        if (loginActivity.app.mainTabHost != null) {
                            loginActivity.app.mainTabHost.refreshMailBadge();
                        }
                        if (loginActivity.app.mailActivity != null) {
                            loginActivity.app.mailActivity.requestMailList();
                        }
                    }
                }
                break;
            case 102:
                // Message 102 reaches the base handler a second time here; the first call ran at
                // the top of the method. Only arg1 values 0, 5, 6 and 7 then log out.
                super.handleMessage(msg);

                if (msg.arg1 == 0 || msg.arg1 == 5 || msg.arg1 == 6 || msg.arg1 == 7) {
                    loginActivity.logout();
                }
                break;
            case 1900:
            	Logger.warn("IPConnect", "=========== MSG_START_PUSHMAIL_SERVICE ============");
            	/// 启动推送服务
            	Intent data = new Intent();
            	// The cast needs pendingCodeList to be an ArrayList of strings. The service is
            	// started by action string alone, with no component set.
            	data.putStringArrayListExtra("pushServerList", (ArrayList<String>)loginActivity.app.pendingCodeList);
            	data.setAction("com.example.mobile.mailService");
            	loginActivity.context.startService(data);
            	break;
            default:
                break;
        }
    }
}

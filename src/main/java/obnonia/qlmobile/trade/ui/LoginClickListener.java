/*
 * Starts a trade login from the login button. It reads the account and password and checks that
 * they are not empty. When safe check is on, it also checks the security code for modes 4 and 5.
 * It then drops any live connection, shows progress, and starts receiving on the trade adapter
 * with the login handler attached. The login request itself is sent later by TradeLoginHandler,
 * once the connect result arrives.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;

class LoginClickListener implements View.OnClickListener {
    final TradeLoginActivity activity;

    LoginClickListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap while the progress dialog is showing only dismisses it and returns, so a second
        // attempt never starts on top of a running one.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            Logger.debug("TradeLoginActivity", "Loading already!");
            activity.dismissLoginProgress();
            return;
        }

        activity.userName = activity.userEdit.getText().toString();
        activity.password = activity.passwordEdit.getText().toString();

        // The registry gets these values before validation, so even an empty account or password
        // is stored there.
        activity.app.tradeRegistry.account = activity.userName;
        activity.app.tradeRegistry.password = activity.password;
        if (activity.userName.length() < 1) {
            ToastUtil.show(activity.context, "输入账户不能为空！");
            return;
        }
        if (activity.password.length() < 1) {
            ToastUtil.show(activity.context, "输入密码不能为空！");
            return;
        }

        // 安全类型为 4 或 5 时需要输入安全密码
        if (activity.loginConfig.safeCheckEnabled &&
                ((activity.app.selectedSecurityMode.index == 4) || (activity.app.selectedSecurityMode.index == 5))) {
            String sCode = activity.safeValueEdit.getText().toString();
            if (sCode.length() < 1) {
                ToastUtil.show(activity.context, "输入安全密码不能为空！");
                return;
            }
        }

        // Any open connection is dropped so each attempt begins with no live connection.
        if (activity.app.tradeAdapter.isConnected()) {
            Logger.warn("TradeLoginActivity", "mBtnLoginListener--->mMyApp.mTradeNet.IsConnected()");
            activity.app.tradeAdapter.disconnect();
        }

        activity.showLoginProgress();

        activity.app.versionInfo = activity.getResources().getText(R.string.trade_version).toString();

        // The handler is set before startReceiving so the connect result reaches
        // TradeLoginHandler.
        activity.app.tradeAdapter.setHandler(activity.loginHandler);
        activity.app.tradeAdapter.startReceiving();
    }
}

/*
 * Positive-button action of the SMS verification dialog that starts a login from the form's
 * fields. A tap while the loading dialog is showing dismisses the progress instead of starting
 * again. Otherwise it copies the account and password into both the activity and
 * app.tradeRegistry. It checks that neither is empty, drops any existing connection and starts
 * receiving with request207Handler installed.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;

class TradeLoginConfirmListener implements android.content.DialogInterface.OnClickListener {

	final TradeLoginSafeTypeListener loginListener;

	TradeLoginConfirmListener(TradeLoginSafeTypeListener tmpTradeLoginSafeTypeListener) {
		this.loginListener = tmpTradeLoginSafeTypeListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		// A second tap during an active login acts as a cancel of the progress display; no new
		// request is started on that tap.
		if (this.loginListener.activity.loadingDialog != null 
				&& this.loginListener.activity.loadingDialog.isShowing()) {
			Logger.debug("TradeLoginActivity", "Loading already!");
			this.loginListener.activity.dismissLoginProgress();
		} else {
			// The values are copied before validation, so even an empty account or password
			// overwrites what tradeRegistry held.
			this.loginListener.activity.userName = this.loginListener.activity.userEdit.getText().toString();
			this.loginListener.activity.password = this.loginListener.activity.passwordEdit.getText().toString();
			// 给LoginUserInfo赋值
			this.loginListener.activity.app.tradeRegistry.account = this.loginListener.activity.userName;
			this.loginListener.activity.app.tradeRegistry.password = this.loginListener.activity.password;
			// The account is checked first; if both fields are empty, only the account toast
			// appears.
			if (this.loginListener.activity.userName.length() < 1) {
				ToastUtil.show(this.loginListener.activity.context, "输入账户不能为空！");
			} else {
				if (this.loginListener.activity.password.length() < 1) {
					ToastUtil.show(this.loginListener.activity.context, "输入密码不能为空！");
				} else {
					// An open connection is dropped so that the login always runs on a fresh
					// session started by startReceiving.
					if (this.loginListener.activity.app.tradeAdapter.isConnected()) {
						Logger.warn("TradeLoginActivity", "mBtnLoginListener--->mMyApp.mTradeNet.IsConnected()");
						this.loginListener.activity.app.tradeAdapter.disconnect();
					}

					this.loginListener.activity.showLoginProgress();
					this.loginListener.activity.app.versionInfo = this.loginListener.activity.getResources().getText(R.string.trade_version).toString();
					// The handler is set before startReceiving so that replies from the new
					// session are routed to request207Handler.
					this.loginListener.activity.app.tradeAdapter.setHandler(this.loginListener.activity.request207Handler);
					this.loginListener.activity.app.tradeAdapter.startReceiving();
				}
			}
		}
	}
}

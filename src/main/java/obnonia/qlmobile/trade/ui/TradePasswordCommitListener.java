/*
 * Saves the "always keep password" checkbox. It updates app.passwordAlways and writes the same
 * value to the "trade_setting" preferences under "checkbox_trade_setting_password_commit".
 */
package obnonia.qlmobile.trade.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import obnonia.qlmobile.tools.Logger;

/**
 * 选中监听器 记录登陆密码是否保存
 * */
class TradePasswordCommitListener implements CompoundButton.OnCheckedChangeListener {

	final TradeLoginActivity activity;

	TradePasswordCommitListener(TradeLoginActivity tmpTradeLoginActivity) {
		this.activity = tmpTradeLoginActivity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.activity.app.passwordAlways = isChecked;
		Logger.debug("TradeLoginActivity", "showNoticeDlg->OnCheckedChange : password_commit = " + activity.app.passwordAlways);
		// Mode 0 is Context.MODE_PRIVATE, and commit() writes synchronously on the calling thread.
		SharedPreferences preferences = this.activity.getSharedPreferences("trade_setting", 0);
		SharedPreferences.Editor e = preferences.edit();
		e.putBoolean("checkbox_trade_setting_password_commit", this.activity.app.passwordAlways);
		e.commit();
	}
}

/*
 * Saves the reminder choice and leaves for system login. hkDialogShown, which
 * TradeLoginCheckListener keeps in step with the checkbox, is written as "isRemind" to the
 * preferences passed in. The listener then opens System_LoginActivity and dismisses hkRightDialog.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.System_LoginActivity;

/**
 * 保存提醒选项后进入系统登陆界面的点击监听器
 */
class TradeRemindClickListener implements View.OnClickListener {
	final TradeLoginActivity activity;
	final SharedPreferences preferences;

	TradeRemindClickListener(TradeLoginActivity act, SharedPreferences prefs) {
		activity = act;
		preferences = prefs;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("TAG", " *** isCheck = " + activity.hkDialogShown);
		// The flag is committed before the new activity starts, so the saved value already holds
		// when System_LoginActivity opens.
		preferences.edit()
				.putBoolean("isRemind", activity.hkDialogShown).commit();
		Intent intent = new Intent(activity, System_LoginActivity.class);
		this.activity.startActivity(intent);
		activity.hkRightDialog.dismiss();
	}
}

/*
 * Opens System_LoginActivity from the trade login screen without closing the current activity.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Intent;
import android.view.View;

import obnonia.qlmobile.ui.System_LoginActivity;

/**
 * 进入系统登陆监听器
 * */
class TradeLoginSystemLoginListener implements View.OnClickListener {
	final TradeLoginActivity activity;

	TradeLoginSystemLoginListener(TradeLoginActivity act) {
		this.activity = act;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.activity, System_LoginActivity.class);
		this.activity.startActivity(intent);
	}
}

/*
 * Handles the security-mode button on the login form according to app.selectedSecurityMode.index.
 * Index 4 stores the typed account and password through TradeSettings and opens
 * TradeDTKLActivity1. Index 5 shows an SMS verification dialog whose buttons are
 * TradeLoginConfirmListener and TradeLoginCancelListener. Any other index does nothing.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.TradeSettings;

/**
 * 安全方式按钮的点击监听器
 * 
 */
class TradeLoginSafeTypeListener implements View.OnClickListener {
	final TradeLoginActivity activity;

	TradeLoginSafeTypeListener(TradeLoginActivity act) {
		activity = act;
	}

	public void onClick(View v) {
		// With no mode selected, the tap only logs a warning.
		if (activity.app.selectedSecurityMode == null) {
			Logger.warn("TradeLoginActivity", "onClick--->mMyApp.mCur_SafeType==null");
		} else {
			// Only indexes 4 and 5 have cases, and the switch has no default.
			switch (activity.app.selectedSecurityMode.index) {
			case 4:
				// the sync (146/205) carries the account and password typed on this form
				TradeSettings.setLoginInfo(activity.userEdit.getText().toString(), activity.passwordEdit.getText().toString());
				Intent intent_dkzt = new Intent(activity, TradeDTKLActivity1.class);
				activity.startActivity(intent_dkzt);
				break;
			// Both dialog listeners receive this listener, and they reach the login activity
			// through its activity field.
			case 5:
				// 短信验证
				new AlertDialog.Builder(activity.context)
						.setTitle("短信验证")
						.setMessage("令牌设备忘带的情况下可以通过本功能获取一次性临时口令登录，口令信息将发送到你申请令牌时预留的手机上")
						.setPositiveButton("确定",
								new TradeLoginConfirmListener(this))
						.setNegativeButton("返回",
								new TradeLoginCancelListener(this)).create()
						.show();

				break;
			}
		}

	}
}

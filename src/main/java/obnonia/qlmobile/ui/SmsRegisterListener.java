/*
 * Checks the login form before sending. The first empty field, phone number first and then
 * password, shows a toast and stops; with both filled, the two texts go to requestSmsLogin.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.View.OnClickListener;

import obnonia.qlmobile.tools.ToastUtil;

class SmsRegisterListener implements OnClickListener{

	final SMSActivity activity;
	
	SmsRegisterListener(SMSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.firstInput.getText().toString().length() < 1) {
			ToastUtil.show(activity.context, "手机号码不能为空！");
		} else if (activity.secondInput.getText().toString().length() < 1) {
			ToastUtil.show(activity.context, "通讯密码不能为空！");
		} else {
			activity.requestSmsLogin(activity.firstInput.getText().toString(), activity.secondInput.getText().toString());
		}
	}
}

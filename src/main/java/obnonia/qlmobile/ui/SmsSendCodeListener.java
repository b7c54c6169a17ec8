/*
 * Asks for an SMS code for the typed phone number. An empty number shows a toast and sends
 * nothing; otherwise the text goes to requestSmsCode.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.View.OnClickListener;

import obnonia.qlmobile.tools.ToastUtil;

class SmsSendCodeListener implements OnClickListener {
	
	final SMSActivity activity;
	
	SmsSendCodeListener(SMSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.firstInput.getText().toString().length() < 1) {
			ToastUtil.show(activity.context, "手机号码不能为空！");
		} else {
			activity.requestSmsCode(activity.firstInput.getText().toString());
		}
	}
}

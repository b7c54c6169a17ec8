/*
 * Checks the phone and password fields of TradeSMSActivity before starting an SMS login; an empty
 * field shows a toast and sends nothing.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import obnonia.qlmobile.tools.ToastUtil;

class SmsLoginClickListener implements View.OnClickListener 
{
	final TradeSMSActivity activity;

	SmsLoginClickListener(TradeSMSActivity p)
	{
		activity = p;
	}
	
	@Override
	public void onClick(View arg0) 
	{
		// The checks run in order, so with both fields empty only the phone message appears.
		if ( activity.phoneEdit.getText().toString().length() < 1)
		{
			ToastUtil.show(activity.context, "手机号码不能为空！");
		}
		else if ( activity.passwordEdit.getText().toString().length() < 1)
		{
			ToastUtil.show(activity.context, "通讯密码不能为空！");
		}
		else
		{
			// Progress is shown before the request; TradeSMSHandler closes it when a reply with
			// what 200 arrives.
			activity.showProgress();
			activity.requestSmsLogin(activity.phoneEdit.getText().toString(), activity.passwordEdit.getText().toString());
		}	
	}
}

/*
 * Requests an SMS code for the entered phone number, refusing with a toast when the field is empty
 * and otherwise showing progress first.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import obnonia.qlmobile.tools.ToastUtil;

class SmsSendCodeClickListener implements View.OnClickListener 
{
	final TradeSMSActivity activity;

	SmsSendCodeClickListener(TradeSMSActivity p)
	{
		activity = p;
	}
	
	@Override
	public void onClick(View arg0) 
	{
		// Only emptiness is checked; any non-empty text, including spaces, is sent as is.
		if ( activity.phoneEdit.getText().toString().length() < 1)
		{
			ToastUtil.show(activity.context, "手机号码不能为空！");
		}
		else
		{
			activity.showProgress();
			activity.requestSmsCode(activity.phoneEdit.getText().toString());
		}	
	}
}

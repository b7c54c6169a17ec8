/*
 * Click listener that closes the given TradeSMSActivity by calling finish on it.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class SmsBackClickListener implements View.OnClickListener 
{
	final TradeSMSActivity activity;

	SmsBackClickListener(TradeSMSActivity p)
	{
		activity = p;
	}
	
	@Override
	public void onClick(View arg0) 
	{
		activity.finish();	
	}
}

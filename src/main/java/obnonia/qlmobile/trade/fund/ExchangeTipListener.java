/*
 * Passes a code entered on the exchange view straight to the activity's showTip method, without
 * checking or changing it.
 */
package obnonia.qlmobile.trade.fund;

import obnonia.qlmobile.view.fund.ExchangeCodeCallback;

class ExchangeTipListener implements ExchangeCodeCallback 
{
	final ExchangeActivity activity;
	
	ExchangeTipListener(ExchangeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onExchangeCodeEntered(String code) 
	{
		activity.showTip(code);
	}
}

/*
 * Forwards a code entered on an order-placing view straight to the activity's sendQuery,
 * unchanged.
 */
package obnonia.qlmobile.trade.fund;

import obnonia.qlmobile.view.fund.OrderPlaceCodeCallback;

class OrderPlaceMessageListener implements OrderPlaceCodeCallback 
{
	final OrderPlaceActivity activity;
	
	OrderPlaceMessageListener(OrderPlaceActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCodeEntered(String code) 
	{
		activity.sendQuery(code);
	}
}

/*
 * Forwards an entered code from an order-placing view directly to the activity's sendQuery.
 */
package obnonia.qlmobile.trade.fund;

import obnonia.qlmobile.view.fund.OrderPlaceCodeCallback;

class OrderPlaceTipListener implements OrderPlaceCodeCallback 
{
	final OrderPlaceActivity activity;
	
	OrderPlaceTipListener(OrderPlaceActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCodeEntered(String code) 
	{
		activity.sendQuery(code);
	}
}

/*
 * Dialog button handler bound to one layout and index when it is constructed. On click it
 * dismisses the dialog, then calls submitOrder with those saved values.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

import obnonia.qlmobile.view.fund.OrderPlaceLayout;

class OrderPlaceRetryListener implements DialogInterface.OnClickListener
{
	final OrderPlaceActivity activity;
	final OrderPlaceLayout layout;
	final int index;
	
	OrderPlaceRetryListener(OrderPlaceActivity activity, OrderPlaceLayout layout, int index)
	{
		this.activity = activity;
		this.layout = layout;
		this.index = index;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.submitOrder(layout, index);
	}
}

/*
 * Dialog button handler with an empty body, so clicking its button runs no action here.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class OrderPlaceNoopListener implements DialogInterface.OnClickListener
{
	final OrderPlaceActivity activity;
	
	OrderPlaceNoopListener(OrderPlaceActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	}
}

/*
 * Dialog button handler that only dismisses the dialog; the order-placing activity it stores is
 * never used.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class OrderPlaceDismissListener implements DialogInterface.OnClickListener
{
	final OrderPlaceActivity activity;
	
	OrderPlaceDismissListener(OrderPlaceActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}

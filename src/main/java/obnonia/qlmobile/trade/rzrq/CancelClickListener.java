/*
 * Handles the Cancel button of the order confirmation dialog; it does nothing, and the dialog
 * closes on its own.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	
	final OrderConfirmClickListener owner;
	CancelClickListener( OrderConfirmClickListener b )
	{
		owner = b;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
}

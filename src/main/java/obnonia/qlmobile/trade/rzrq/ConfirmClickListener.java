/*
 * Handles the OK button of the dialog that OrderConfirmClickListener builds; it goes through that
 * listener to its form and submits the order with argument 0.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener
{
final OrderConfirmClickListener owner;
ConfirmClickListener( OrderConfirmClickListener b )
{
	owner = b;
}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.submitOrder(0);
	}
}

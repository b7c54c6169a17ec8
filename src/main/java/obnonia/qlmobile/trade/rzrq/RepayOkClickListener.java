/*
 * Handles the OK button of the repayment confirmation dialog; it reaches the form through
 * RepayConfirmClickListener and sends the request with argument 0.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class RepayOkClickListener implements DialogInterface.OnClickListener{
	final RepayConfirmClickListener owner;

	RepayOkClickListener( RepayConfirmClickListener b )
	{
		owner = b;
	}
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.sendRequest(0);
	}
}

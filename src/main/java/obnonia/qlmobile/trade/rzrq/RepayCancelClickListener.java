/*
 * Handles the Cancel button of the repayment confirmation dialog; it has no action beyond closing
 * the dialog.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class RepayCancelClickListener implements DialogInterface.OnClickListener{

	final RepayConfirmClickListener owner;
	RepayCancelClickListener( RepayConfirmClickListener b )
	{
		owner = b;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
}

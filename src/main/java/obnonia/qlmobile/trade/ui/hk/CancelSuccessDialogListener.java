/*
 * Dialog button listener that holds a UsSendOrderHandler; clicking does nothing beyond the
 * dialog's own dismissal.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CancelSuccessDialogListener implements DialogInterface.OnClickListener
{
	final UsSendOrderHandler handler;
	
	CancelSuccessDialogListener(UsSendOrderHandler listener) {
		handler = listener;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
	       
	}
}

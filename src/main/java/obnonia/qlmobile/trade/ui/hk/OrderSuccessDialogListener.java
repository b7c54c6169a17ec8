/*
 * Button listener for the dialog UsSendOrderHandler shows with the returned number after an arg1
 * 35 reply; clicking only dismisses the dialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class OrderSuccessDialogListener implements DialogInterface.OnClickListener
{
	final UsSendOrderHandler handler;
	
	OrderSuccessDialogListener(UsSendOrderHandler listener) {
		handler = listener;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
				
	}
}

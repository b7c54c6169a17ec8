package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class OrderSuccessDialogListener implements DialogInterface.OnClickListener
{
	final SendOrderHandler2 handler;
	
	OrderSuccessDialogListener(SendOrderHandler2 listener) {
		handler = listener;
	}
	
	/**
	 * Does nothing. The dialog closes by itself when pressed.
	 */
	public void onClick(DialogInterface dialog, int whichButton) {
				
	}
}

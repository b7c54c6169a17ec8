/*
 * Button handler for the order-sent dialog after result 27 outside functions 601 and 602; its
 * click performs no action.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class SendOrderResultDialogListener implements DialogInterface.OnClickListener {
	final SendOrderHandler handler;

	SendOrderResultDialogListener(SendOrderHandler sendorderhandler) {
		handler = sendorderhandler;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}
}

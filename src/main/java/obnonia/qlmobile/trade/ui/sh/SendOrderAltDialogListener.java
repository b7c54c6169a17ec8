/*
 * Button handler for the order-sent dialog that SendOrderHandler builds for functions 601 and 602;
 * its click performs no action.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class SendOrderAltDialogListener implements DialogInterface.OnClickListener {
	final SendOrderHandler handler;

	SendOrderAltDialogListener(SendOrderHandler sendorderhandler) {
		handler = sendorderhandler;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}
}

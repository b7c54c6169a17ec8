/*
 * Negative-button handler of the transfer confirmation dialog; its body is empty, so cancelling
 * sends nothing and only closes the dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TransferConfirmCancelListener implements DialogInterface.OnClickListener {
	final TransferSubmitClickListener host;

	TransferConfirmCancelListener(TransferSubmitClickListener host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}

/*
 * Positive-button handler of the transfer confirmation dialog that submits the transfer by calling
 * the activity's sendRequest with 1.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TransferConfirmOkListener implements DialogInterface.OnClickListener {
	final TransferSubmitClickListener host;

	TransferConfirmOkListener(TransferSubmitClickListener host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		host.host.sendRequest(1);
	}
}

/*
 * Dialog button handler that requests exit through message 212. The zero arguments and zero object
 * are not read in the 212 case, and nothing happens without a handler.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.os.Message;

class TransferExitDialogListener implements DialogInterface.OnClickListener {

	final TradeTransferActivity_Base host;

	TransferExitDialogListener(TradeTransferActivity_Base host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		if (host.messageHandler != null) {
			Message msg = host.messageHandler.obtainMessage(212, 0, 0, 0);
			host.messageHandler.sendMessage(msg);
		}
	}
}

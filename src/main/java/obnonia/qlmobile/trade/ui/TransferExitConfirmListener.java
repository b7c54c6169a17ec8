/*
 * Posts exit code 212 to the activity's handler; TransferHandler handles that code by
 * disconnecting the trade adapter and finishing. A null handler makes the click a no-op.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.os.Message;

class TransferExitConfirmListener implements DialogInterface.OnClickListener {

	final TradeTransferActivity_Base host;

	TransferExitConfirmListener(TradeTransferActivity_Base host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		if (host.messageHandler != null) {
			Message msg = host.messageHandler.obtainMessage(212, 0, 0, 0);
			host.messageHandler.sendMessage(msg);
		}
	}
}

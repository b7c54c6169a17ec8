/*
 * Dialog button handler that posts message 212 to the activity's handler, which TransferHandler
 * treats as disconnect and finish. When there is no handler, the click does nothing.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.os.Message;

class TransferExitClickListener implements DialogInterface.OnClickListener {
    final TradeTransferActivity_Base host;

    TransferExitClickListener(TradeTransferActivity_Base host) {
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

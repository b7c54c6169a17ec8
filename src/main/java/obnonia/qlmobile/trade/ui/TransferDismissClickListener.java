/*
 * Dialog button handler that only dismisses its own dialog, leaving the activity and its inputs
 * untouched.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TransferDismissClickListener implements DialogInterface.OnClickListener {
    final TradeTransferActivity_Base host;

    TransferDismissClickListener(TradeTransferActivity_Base host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}

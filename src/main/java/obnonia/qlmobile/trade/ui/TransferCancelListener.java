/*
 * Cancel handler for the transfer confirmation; it does nothing, so no transfer request is sent
 * and the dialog closes.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TransferCancelListener implements DialogInterface.OnClickListener {
    final TransferConfirmClickListener listener;

    TransferCancelListener(TransferConfirmClickListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}

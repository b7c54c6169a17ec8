/*
 * Confirm handler for the transfer dialog; it reaches the activity through the click listener that
 * built the dialog and calls sendTransferRequest(1).
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TransferConfirmListener implements DialogInterface.OnClickListener {
    final TransferConfirmClickListener listener;

    TransferConfirmListener(TransferConfirmClickListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.listener.activity.sendTransferRequest(1);
    }
}

/*
 * Confirm handler for the move-all-funds dialog; it reaches the activity through the click
 * listener that built the dialog and calls sendSecuritiesRequest(1).
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class MoveAllFundsConfirmListener implements DialogInterface.OnClickListener {
    final MoveAllFundsClickListener listener;

    MoveAllFundsConfirmListener(MoveAllFundsClickListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.listener.activity.sendSecuritiesRequest(1);
    }
}

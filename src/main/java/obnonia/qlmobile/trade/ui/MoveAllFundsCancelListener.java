/*
 * Cancel handler for the move-all-funds confirmation; it does nothing, so cancelling sends no
 * request and the dialog simply closes.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class MoveAllFundsCancelListener implements DialogInterface.OnClickListener {
    final MoveAllFundsClickListener listener;

    MoveAllFundsCancelListener(MoveAllFundsClickListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}

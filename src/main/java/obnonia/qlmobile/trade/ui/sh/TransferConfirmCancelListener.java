/*
 * Negative-button handler for the transfer confirmation that TransferHVListConfirmListener builds;
 * its onClick is empty, so cancelling makes no transfer call.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class TransferConfirmCancelListener implements DialogInterface.OnClickListener {

    final TransferHVListConfirmListener confirmListener;

    TransferConfirmCancelListener(TransferHVListConfirmListener hvListConfirmListener) {
        this.confirmListener = hvListConfirmListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

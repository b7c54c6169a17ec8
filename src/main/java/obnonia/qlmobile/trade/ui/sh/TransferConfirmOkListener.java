/*
 * Positive-button handler for the transfer confirmation that TransferHVListConfirmListener builds;
 * confirming calls onRefreshed(1) on that listener's list screen, the call made directly for
 * transfer types 4 and 6.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class TransferConfirmOkListener implements DialogInterface.OnClickListener {

    final TransferHVListConfirmListener confirmListener;

    TransferConfirmOkListener(TransferHVListConfirmListener hvListConfirmListener) {
        this.confirmListener = hvListConfirmListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        confirmListener.hvListBase.onRefreshed(1);
    }
}

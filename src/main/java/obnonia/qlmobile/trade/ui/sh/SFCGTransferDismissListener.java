/*
 * Dialog button handler for SH_TradeTransfer_SFCG_Transfer that only dismisses its own dialog and
 * changes no field of the transfer screen.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class SFCGTransferDismissListener implements DialogInterface.OnClickListener {

    final SH_TradeTransfer_SFCG_Transfer transfer;

    SFCGTransferDismissListener(SH_TradeTransfer_SFCG_Transfer base) {
        this.transfer = base;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

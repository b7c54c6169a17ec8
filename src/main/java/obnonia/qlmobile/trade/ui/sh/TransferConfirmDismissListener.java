/*
 * Dialog button handler for SH_TradeTransferActivity whose click disconnects the trade adapter
 * held by the activity's app object.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class TransferConfirmDismissListener implements DialogInterface.OnClickListener {

    final SH_TradeTransferActivity activity;

    TransferConfirmDismissListener(SH_TradeTransferActivity transferActivity) {
        this.activity = transferActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.app.tradeAdapter.disconnect();
    }
}

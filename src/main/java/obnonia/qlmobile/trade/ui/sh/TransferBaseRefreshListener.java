/*
 * Dialog button handler that reruns the query of its SH_TradeTransfer_Base screen by calling
 * sendQueryRequest(1), changing no input.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class TransferBaseRefreshListener implements DialogInterface.OnClickListener {

    final SH_TradeTransfer_Base base;

    TransferBaseRefreshListener(SH_TradeTransfer_Base transferBase) {
        this.base = transferBase;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        base.sendQueryRequest(1);
    }
}

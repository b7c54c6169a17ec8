/*
 * Dialog button handler that repeats the query of its SH_TradeTransfer_Base screen through
 * sendQueryRequest(1), leaving the inputs as they are.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class TransferBaseRetryListener implements DialogInterface.OnClickListener {

    final SH_TradeTransfer_Base base;

    TransferBaseRetryListener(SH_TradeTransfer_Base transferBase) {
        this.base = transferBase;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        base.sendQueryRequest(1);
    }
}

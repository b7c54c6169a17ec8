/*
 * Dialog button handler that empties the transfer-out, transfer-in and collect inputs of
 * SH_TradeTransfer_Base, then sends a new query.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class TransferBaseResetListener implements DialogInterface.OnClickListener {

    final SH_TradeTransfer_Base base;

    TransferBaseResetListener(SH_TradeTransfer_Base transferBase) {
        this.base = transferBase;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The inputs are cleared before the request so the reloaded screen shows no earlier
        // entries.
        base.transferOutInput.setText("");
        base.transferInInput.setText("");
        base.collectInput.setText("");

        base.sendQueryRequest(1);
    }
}

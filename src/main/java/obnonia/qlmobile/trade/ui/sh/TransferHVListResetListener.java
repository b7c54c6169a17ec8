package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

/**
 * Dialog button handler that empties the amount and both password fields of
 * SH_TradeTransfer_HVList_Base, then sends a new query.
 */
class TransferHVListResetListener implements DialogInterface.OnClickListener {

    final SH_TradeTransfer_HVList_Base hvListBase;

    TransferHVListResetListener(SH_TradeTransfer_HVList_Base hvListBase) {
        this.hvListBase = hvListBase;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The fields are cleared before the request, so entered amounts and passwords are not left
        // in place after the reload.
        hvListBase.moneyEdit.setText("");
        hvListBase.bankPasswordEdit.setText("");
        hvListBase.moneyPasswordEdit.setText("");

        hvListBase.sendQueryRequest(1);
    }
}

package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

/**
 * Dialog button handler that repeats the list query through sendQueryRequest(1) on
 * SH_TradeTransfer_HVList_Base, leaving the inputs as they are.
 */
class TransferHVListRetryListener implements DialogInterface.OnClickListener {

    final SH_TradeTransfer_HVList_Base hvListBase;

    TransferHVListRetryListener(SH_TradeTransfer_HVList_Base hvListBase) {
        this.hvListBase = hvListBase;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        hvListBase.sendQueryRequest(1);
    }
}

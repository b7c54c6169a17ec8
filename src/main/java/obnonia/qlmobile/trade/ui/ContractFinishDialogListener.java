/*
 * Dialog button handler that finishes the contract activity on any click, whichever button was
 * pressed.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class ContractFinishDialogListener implements DialogInterface.OnClickListener {
    final TradeFinanceContractActivity activity;

    ContractFinishDialogListener(TradeFinanceContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.finish();
    }
}

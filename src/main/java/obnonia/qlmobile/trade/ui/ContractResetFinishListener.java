/*
 * Finishes the contract activity on click and changes nothing else.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class ContractResetFinishListener implements View.OnClickListener {
    final TradeFinanceContractActivity activity;

    ContractResetFinishListener(TradeFinanceContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

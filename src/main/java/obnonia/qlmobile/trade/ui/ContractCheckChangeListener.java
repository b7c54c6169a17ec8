/*
 * Ties the agree checkbox to the commit and reset buttons: checking it enables both buttons, and
 * unchecking it disables both again.
 */
package obnonia.qlmobile.trade.ui;

import android.widget.CompoundButton;

class ContractCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TradeFinanceContractActivity activity;

    ContractCheckChangeListener(TradeFinanceContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.commitButton.setEnabled(isChecked);
        activity.resetButton.setEnabled(isChecked);
    }
}

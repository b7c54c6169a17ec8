/*
 * Currency spinner listener that stores the chosen position in selectedMoneyIndex and then calls
 * selectMatchingBank; an empty selection is only logged.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class MoneySpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final HK_TradeTransferActivity_Base activity;

    MoneySpinnerSelectListener(HK_TradeTransferActivity_Base activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> adapterView, View v, int position, long id) {
        // Stored first, so the activity's field already holds the new position while
        // selectMatchingBank runs.
        this.activity.selectedMoneyIndex = position;
        this.activity.selectMatchingBank();
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
        Logger.debug("TradeTransferActivity_Base", "money->onNothingSelected");
    }
}

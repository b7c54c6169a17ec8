/*
 * Spinner listener for the currency choice on SH_TradeTransfer_HVList_Base: it stores the position
 * in moneyIndex and then calls findBankInfo.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TransferHVListMoneySelectedListener implements AdapterView.OnItemSelectedListener {

    final SH_TradeTransfer_HVList_Base hvListBase;

    TransferHVListMoneySelectedListener(SH_TradeTransfer_HVList_Base hvListBase) {
        this.hvListBase = hvListBase;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        hvListBase.moneyIndex = i;
        // The new moneyIndex is set before findBankInfo is called.
        hvListBase.findBankInfo();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Logger.debug("SH_TradeTransfer_HVList_Base", "money->onNothingSelected");
    }
}

/*
 * Spinner listener for the currency choice on SH_TradeTransfer_SFCG_Transfer; it stores the chosen
 * position in moneyIndex2 and only logs when nothing is selected.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class SFCGTransferMoneySelectedListener implements AdapterView.OnItemSelectedListener {

    final SH_TradeTransfer_SFCG_Transfer transfer;

    SFCGTransferMoneySelectedListener(SH_TradeTransfer_SFCG_Transfer base) {
        this.transfer = base;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // moneyIndex2 points into moneyLabels, which holds the currencies of the selected outgoing
        // account.
        transfer.moneyIndex2 = i;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Logger.debug("SH_TradeTransfer_SFCG_Transfer", "money->onNothingSelected");
    }
}

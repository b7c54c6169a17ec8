/*
 * Refills the currency spinner of SH_TradeTransfer_HVList_Base when a bank is picked. The chosen
 * position goes into mode and picks the bank name from bankNames. That name is the key into
 * tradeRegistry.bankAccountMap, whose list is cloned into moneyNames. A new adapter wraps the
 * clone, the currency listener is reattached and the first currency is selected.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;

class TransferHVListBankSelectedListener implements AdapterView.OnItemSelectedListener {

    final SH_TradeTransfer_HVList_Base hvListBase;

    TransferHVListBankSelectedListener(SH_TradeTransfer_HVList_Base hvListBase) {
        this.hvListBase = hvListBase;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        hvListBase.mode = i;
        String bName = (String) hvListBase.bankNames.get(hvListBase.mode);
        Logger.debug("SH_TradeTransfer_HVList_Base", "bank select = " + i + ", name = " + bName);

        hvListBase.moneyNames.clear();
        // The clone keeps later changes to moneyNames, such as the clear() on the next bank
        // change, from altering the list stored in the registry map.
        hvListBase.moneyNames = (ArrayList) ((ArrayList) hvListBase.app.tradeRegistry.bankAccountMap.get(bName)).clone();
        hvListBase.moneyAdapter = new ArrayAdapter<String>(
                hvListBase.context, android.R.layout.simple_spinner_item, hvListBase.moneyNames);
        hvListBase.moneyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hvListBase.moneySpinner.setAdapter(hvListBase.moneyAdapter);
        hvListBase.moneySpinner.setOnItemSelectedListener(hvListBase.moneySelectListener);
        // Selecting position 0 on the new adapter lets the currency listener set moneyIndex for
        // the new bank.
        hvListBase.moneySpinner.setSelection(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Logger.debug("SH_TradeTransfer_HVList_Base", "bank->onNothingSelected");
    }
}

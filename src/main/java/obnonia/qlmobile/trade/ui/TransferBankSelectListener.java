/*
 * When a bank is chosen, records its index, rebuilds the currency spinner from the account list
 * stored under that bank name, and selects the first currency.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;

class TransferBankSelectListener implements AdapterView.OnItemSelectedListener {
    final TradeTransferActivity_Base host;

    TransferBankSelectListener(TradeTransferActivity_Base host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        host.bankIndex = arg2;
        String bankNameStr = host.bankNames.get(host.bankIndex);
        Logger.debug("TradeTransferActivity_Base", "bank select = " + arg2 + ", name = " + bankNameStr);

        host.moneyNames.clear();
        // The list is cloned so the clear() on the next selection empties the host's copy, not the
        // list kept in bankAccountMap; the bank name must have an entry in that map.
        host.moneyNames = (ArrayList<String>) ((ArrayList) host.app.tradeRegistry.bankAccountMap.get(bankNameStr)).clone();
        host.moneyAdapter = new ArrayAdapter<String>(host.context, android.R.layout.simple_spinner_item,
                host.moneyNames);
        host.moneyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        host.moneySpinner.setAdapter(host.moneyAdapter);

        // The listener is set again on the spinner once it has its new adapter, and position 0
        // makes the first currency current after each bank change.
        host.moneySpinner.setOnItemSelectedListener(host.moneySelectListener);
        host.moneySpinner.setSelection(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {
        Logger.debug("TradeTransferActivity_Base", "bank->onNothingSelected");
    }
}

/*
 * Rebuilds the dependent spinners on SH_TradeTransfer_SFCG_Transfer when an outgoing account is
 * chosen. The account number is parsed from the chosen label, then tradeRegistry.multiBankList is
 * walked once: entries whose accountNo matches supply currencies to moneyLabels, and every other
 * entry becomes an incoming-account label in inAccounts. New adapters then wrap both lists, their
 * listeners are reattached, and each spinner moves to its first entry when it has one.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.AccountItem;

class SFCGTransferOutSelectedListener implements AdapterView.OnItemSelectedListener {

    final SH_TradeTransfer_SFCG_Transfer transfer;

    SFCGTransferOutSelectedListener(SH_TradeTransfer_SFCG_Transfer base) {
        this.transfer = base;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        transfer.outIndex = i;
        String accName = transfer.parseSpinnerValue((String) transfer.outLabels.get(transfer.outIndex));
        Logger.debug("SH_TradeTransfer_SFCG_Transfer", "out select = " + i + ", name = " + accName);

        // Both lists are cleared first so entries from the previously chosen account do not remain
        // in the spinners.
        transfer.inAccounts.clear();
        transfer.moneyLabels.clear();
        String money = new String();
        // The selected outgoing account contributes its currencies; every other account becomes a target
        for (AccountItem obj : (ArrayList<AccountItem>) transfer.app.tradeRegistry.multiBankList) {
            // The match ignores case: 'ab12' matches accountNo 'AB12', so that account supplies a
            // currency and is left out of the targets.
            if (accName.compareToIgnoreCase(obj.accountNo) == 0) {
                transfer.moneyLabels.add(obj.currency);
            } else {
                String acc = "";
                // The account equal to defaultBankCode is marked with '*' after the colon, for
                // example 入:*123(name) against 入:123(name) for the other accounts.
                if (obj.accountNo.equals(transfer.app.tradeRegistry.defaultBankCode)) {
                    acc = "入" + ":*" + obj.accountNo + "(" + obj.name + ")";
                } else {
                    acc = "入" + ":" + obj.accountNo + "(" + obj.name + ")";
                }
                transfer.inAccounts.add(acc);
            }
        }

        // A fresh adapter wraps the refilled inAccounts each time, and inListener is set again
        // once the adapter is in place.
        transfer.inAdapter = new ArrayAdapter<String>(transfer.context,
                android.R.layout.simple_spinner_item, transfer.inAccounts);
        transfer.inAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transfer.spinnerIn.setAdapter(transfer.inAdapter);
        transfer.spinnerIn.setOnItemSelectedListener(transfer.inListener);
        // Selection is skipped when the list is empty, for example when every entry in
        // multiBankList matched the outgoing account.
        if (transfer.spinnerIn.getCount() > 0) {
            transfer.spinnerIn.setSelection(0);
        }

        transfer.moneyAdapter2 = new ArrayAdapter<String>(transfer.context,
                android.R.layout.simple_spinner_item, transfer.moneyLabels);
        transfer.moneyAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transfer.spinnerMoney.setAdapter(transfer.moneyAdapter2);
        transfer.spinnerMoney.setOnItemSelectedListener(transfer.moneyListener);
        // Same guard for currencies: with no matching entry, moneyLabels is empty and no selection
        // is made.
        if (transfer.spinnerMoney.getCount() > 0) {
            transfer.spinnerMoney.setSelection(0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Logger.debug("SH_TradeTransfer_SFCG_Transfer", "out->onNothingSelected");
    }
}

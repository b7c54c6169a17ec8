/*
 * Reacts to a currency pick. It finds the currency at that position in the bank code map, rebuilds
 * the account spinner from that currency's bank entries, and then loads accounts.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.BankInfo;

class KxctQkMoneySelectListener implements AdapterView.OnItemSelectedListener {
    final Layout_KXCT_QK owner;

    KxctQkMoneySelectListener(Layout_KXCT_QK owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.selectedMoneyIndex = position;

        int index2 = 0;
        // The map's iteration order decides which currency a position stands for, so the currency
        // spinner must be filled in that same order. A position past the end leaves moneySelection
        // unchanged.
        for (Map.Entry<Integer, ArrayList<BankInfo>> entry : ((Map<Integer, ArrayList<BankInfo>>) owner.app.tradeRegistry.bankCodeMap)
                .entrySet()) {
            if (index2 == position) {
                owner.moneySelection.moneyId = entry.getKey();
                // The currency name comes from the first bank entry, so every list in the map must
                // be non-empty.
                owner.moneySelection.moneyName = entry.getValue().get(0).currencyName;
                break;
            }
            ++index2;
        }

        Logger.debug(Layout_KXCT_QK.TAG, "money select = " + position + ", id = "
                + owner.moneySelection.moneyId);

        ArrayList<BankInfo> subBanks = (ArrayList<BankInfo>) owner.app.tradeRegistry.bankCodeMap
                .get(owner.moneySelection.moneyId);
        // The names are cleared before the check. With no list for the id, the method returns
        // before the spinner and the accounts are touched.
        owner.displayNames.clear();
        if (subBanks == null) {
            return;
        }

        // broker 110 lists account names, the others the secondary numbers
        if (owner.app.qsdm == 110) {
            for (BankInfo bankInfo : subBanks) {
                String displayName = bankInfo.accountName;
                owner.displayNames.add(displayName);
            }
        } else {
            for (BankInfo bankInfo : subBanks) {
                String displayName = bankInfo.secondaryNo;
                owner.displayNames.add(displayName);
            }
        }

        // A new adapter is built over displayNames on every pick, so the account spinner lists
        // exactly the current currency's entries in subBanks order.
        owner.adapter = new ArrayAdapter<String>(owner.context,
                android.R.layout.simple_spinner_item, owner.displayNames);
        owner.adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        owner.accountSpinner.setAdapter(owner.adapter);
        owner.accountSpinner.setOnItemSelectedListener(owner.accountSelectListener);
        // This points the spinner at the first entry. KxctQkAccountSelectListener reads the same
        // subBanks list by that position.
        owner.accountSpinner.setSelection(0);

        owner.loadAccounts();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Logger.debug(Layout_KXCT_QK.TAG, "money->onNothingSelected");
    }
}

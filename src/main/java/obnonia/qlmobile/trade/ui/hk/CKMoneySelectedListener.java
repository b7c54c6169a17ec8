/*
 * Responds to a currency pick. It copies the chosen currency's id and name into the owner's
 * selectedCurrency, then rebuilds the bank account spinner from the accounts listed under that id.
 * It finally either selects the first account, so the account listener fills in the details, or
 * clears the chosen account.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import obnonia.qlmobile.trade.model.AccountItem;
import obnonia.qlmobile.config.CurrencyItem;
import obnonia.qlmobile.tools.Logger;

class CKMoneySelectedListener implements AdapterView.OnItemSelectedListener {
    final Layout_KXCT_CK owner;

    CKMoneySelectedListener(Layout_KXCT_CK layout_KXCT_CK) {
        this.owner = layout_KXCT_CK;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        int i;
        this.owner.currencyIndex = position;
        // The loop only finds the currency at the given position; a position past the list's end
        // leaves selectedCurrency as it was.
        for (i = 0; i < this.owner.accountData.currencies.size(); i++) {
            if (i == position) {
                this.owner.selectedCurrency.id = this.owner.accountData.currencies.get(i).id;
                this.owner.selectedCurrency.name = this.owner.accountData.currencies.get(i).name;
                break;
            }
        }
        Logger.info(Layout_KXCT_CK.TAG, "money select = " + position + ", id = " + this.owner.selectedCurrency.id);
        ArrayList<AccountItem> list = this.owner.accountData.bankAccountMap.get(this.owner.selectedCurrency.id);
        // bankNames is cleared and refilled in place with account numbers in list order, which is
        // the order CKAccountSelectedListener indexes by position. A missing list leaves it empty.
        this.owner.bankNames.clear();
        if (list != null) {
            for (AccountItem ai : list) {
                this.owner.bankNames.add(ai.accountNo);
            }
        }
        // A new adapter on bankNames is installed on every currency change, and the item listener
        // is attached again after it.
        this.owner.bankAdapter = new ArrayAdapter(this.owner.context, android.R.layout.simple_spinner_item, this.owner.bankNames);
        this.owner.bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.owner.bankSpinner.setAdapter(this.owner.bankAdapter);
        this.owner.bankSpinner.setOnItemSelectedListener(this.owner.bankSelectedListener);
        if (list != null && !list.isEmpty()) {
            // Selecting index 0 hands the first account of the new currency to the account
            // listener.
            this.owner.bankSpinner.setSelection(0);
        } else {
            // No account in this currency: the previous currency's account must not stay chosen.
            this.owner.selectedAccount.clear();
            this.owner.bankAccountText.setText("");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Logger.info(Layout_KXCT_CK.TAG, "money->onNothingSelected");
    }
}

/*
 * Reacts to a pick in the owner's bank account spinner. It records the position, finds the account
 * list for the currently selected currency in the owner's account data, and copies that entry's
 * bank code and account number into the owner's selectedAccount and the account text view.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import obnonia.qlmobile.trade.model.AccountItem;
import obnonia.qlmobile.tools.Logger;

class CKAccountSelectedListener implements AdapterView.OnItemSelectedListener {
    final Layout_KXCT_CK owner;

    CKAccountSelectedListener(Layout_KXCT_CK layout_KXCT_CK) {
        this.owner = layout_KXCT_CK;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.owner.bankIndex = position;
        ArrayList<AccountItem> list = this.owner.accountData.bankAccountMap.get(this.owner.selectedCurrency.id);
        // With no list for the currency no account can be chosen, so the earlier choice is cleared
        // rather than left on another currency's account.
        if (list == null) {
            this.owner.selectedAccount.clear();
            this.owner.bankAccountText.setText("");
            return;
        }
        // The position indexes the same list the spinner was filled from in
        // CKMoneySelectedListener, so both must keep one order.
        AccountItem ai = list.get(position);
        this.owner.selectedAccount.currencyId = this.owner.selectedCurrency.id;
        this.owner.selectedAccount.bankCode = ai.bankCode;
        this.owner.selectedAccount.displayAccount = ai.accountNo;
        this.owner.selectedAccount.accountNo = ai.accountNo;
        this.owner.bankAccountText.setText(ai.accountNo);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Logger.info(Layout_KXCT_CK.TAG, "account->onNothingSelected");
    }
}

/*
 * Keeps the account selection in step with the account spinner. It looks up the bank list for the
 * chosen currency and copies the picked entry's account details into the owner.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.BankInfo;

class KxctQkAccountSelectListener implements AdapterView.OnItemSelectedListener {
    final Layout_KXCT_QK owner;

    KxctQkAccountSelectListener(Layout_KXCT_QK owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.selectedAccountIndex = position;

        // The list is keyed by moneySelection.moneyId, which KxctQkMoneySelectListener sets. When
        // there is no list for that id, the selection and the shown account are cleared.
        ArrayList<BankInfo> subBanks = (ArrayList<BankInfo>) owner.app.tradeRegistry.bankCodeMap
                .get(owner.moneySelection.moneyId);
        if (subBanks == null) {
            owner.accountSelection.clear();
            owner.accountNameView.setText("");
        } else {
            // position indexes the same list that KxctQkMoneySelectListener used to fill the
            // spinner's names, so both stay in the same order.
            BankInfo bank = subBanks.get(position);
            owner.accountSelection.moneyId = owner.moneySelection.moneyId;
            owner.accountSelection.accountNo = bank.bankAccount;
            owner.accountSelection.secondaryNo = bank.secondaryNo;
            owner.accountSelection.accountName = bank.accountName;
            owner.accountNameView.setText(bank.bankAccount);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Logger.debug(Layout_KXCT_QK.TAG, "account->onNothingSelected");
    }
}

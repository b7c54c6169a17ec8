/*
 * Opens a single-choice dialog of recently used accounts, preselecting the row whose account
 * equals the current user name, and hands the pick to AccountPickItemListener.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.view.View;

import java.util.Iterator;

import obnonia.qlmobile.crypto.AccountEntry;

class AccountPickerClickListener implements View.OnClickListener {
    final TradeLoginActivity activity;

    AccountPickerClickListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The returned count sizes the array, so it must equal the number of entries in
        // recentAccounts.
        int count = activity.loadRecentAccounts();
        String[] items = new String[count];

        int i = 0;
        Iterator<AccountEntry> it = activity.recentAccounts.iterator();
        while (it.hasNext()) {
            AccountEntry acc = it.next();
            // If several entries match, the last one wins; if none match, selectedIndex keeps its
            // earlier value.
            if (acc.account.equals(activity.userName)) {
                activity.selectedIndex = i;
            }

            items[i++] = acc.account;
        }

        new AlertDialog.Builder(activity.context)
                .setSingleChoiceItems(items, activity.selectedIndex, new AccountPickItemListener(this, items))
                .show();
    }
}

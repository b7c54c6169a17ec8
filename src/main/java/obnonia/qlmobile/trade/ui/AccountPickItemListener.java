/*
 * Handles a pick from the recent-account choice dialog. It copies the chosen account into the user
 * field, clears the password and closes the dialog. When both the account-attribute and
 * account-type lists have entries, it also rebuilds the app's selected attribute and type from the
 * saved entry and moves the two spinners to match. The items array and activity.recentAccounts
 * must list accounts in the same order, because one index reads both.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.crypto.AccountEntry;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.NameCount;
import obnonia.qlmobile.trade.model.NameValueRecord;

class AccountPickItemListener implements DialogInterface.OnClickListener {
    final AccountPickerClickListener owner;
    final String[] items;

    AccountPickItemListener(AccountPickerClickListener owner, String[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.debug("TAG", " ---- index = " + which);

        // -1 is the value Android passes for the positive button rather than a list row, so it
        // returns before indexing items.
        if (which == -1) {
            return;
        }

        owner.activity.userEdit.setText(items[which]);
        owner.activity.passwordEdit.setText("");

        dialog.dismiss();
        // 营业部和委托方式列表都有数据时才同步选择
        if (owner.activity.app.accountTypes.size() <= 0
                || owner.activity.app.accountAttrs.size() <= 0) {
            return;
        }

        AccountEntry act = (AccountEntry) owner.activity.recentAccounts
                .get(which);
        // A fresh NameCount gets only the saved count; its name is filled in only when a matching
        // entry exists in accountAttrs, otherwise it stays unset and attSpinner keeps its
        // position.
        owner.activity.app.selectedAccountAttr = new NameCount();
        owner.activity.app.selectedAccountAttr.count = act.count;
        int i = 0;
        for (; i < owner.activity.app.accountAttrs.size(); i++) {
            NameCount nc = (NameCount) owner.activity.app.accountAttrs
                    .get(i);
            if (owner.activity.app.selectedAccountAttr.count == nc.count) {
                owner.activity.app.selectedAccountAttr.name = nc.name;

                owner.activity.attSpinner
                        .setSelection(i);
                break;
            }
        }

        // Same lookup for the type, matched on value, and a match also copies name and extra.
        // Example: if the saved value equals that of the entry at index 2, typeSpinner moves to 2.
        owner.activity.app.selectedAccountType = new NameValueRecord();
        owner.activity.app.selectedAccountType.value = act.value;
        for (i = 0; i < owner.activity.app.accountTypes
                .size(); i++) {
            NameValueRecord nvr = (NameValueRecord) owner.activity.app.accountTypes
                    .get(i);
            if (owner.activity.app.selectedAccountType.value == nvr.value) {
                owner.activity.app.selectedAccountType.name = nvr.name;
                owner.activity.app.selectedAccountType.extra = nvr.extra;

                owner.activity.typeSpinner
                        .setSelection(i);
                break;
            }
        }
    }
}

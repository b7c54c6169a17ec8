/*
 * Outgoing-account spinner listener that rebuilds the activity's two lists from the registry's
 * multiBankList whenever the selection changes. The bank matching the selected account contributes
 * its detail to results; every other bank becomes an "入:" entry in accounts. Both lists then get
 * fresh ArrayAdapters with the platform spinner layouts.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.Iterator;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.AccountItem;

class OutTransferSpinnerListener implements AdapterView.OnItemSelectedListener {
    final HK_TradeTransferActivity_Base activity;

    OutTransferSpinnerListener(HK_TradeTransferActivity_Base activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> adapterView, View v, int pos, long id) {
        // startIndex indexes fundTypes, unlike pageNum, which indexes accounts.
        this.activity.startIndex = pos;
        String account = this.activity.extractAccount((String) this.activity.fundTypes.get(this.activity.startIndex));
        Logger.debug("TradeTransferActivity_Base", "out select = " + pos + ", name = " + account);
        // Clearing first keeps repeated selections from piling up entries.
        this.activity.accounts.clear();
        this.activity.results.clear();
        new String();
        Iterator it = this.activity.app.tradeRegistry.multiBankList.iterator();
        while (it.hasNext()) {
            AccountItem item = (AccountItem) it.next();
            // Matching ignores case.
            if (account.compareToIgnoreCase(item.accountNo) == 0) {
                this.activity.results.add(item.detail);
            } else {
                // the default account is marked with '*'
                String entry = item.accountNo.equals(this.activity.app.tradeRegistry.defaultBankCode) ? "入:*" + item.accountNo + "(" + item.name + ")" : "入:" + item.accountNo + "(" + item.name + ")";
                this.activity.accounts.add(entry);
            }
        }
        this.activity.fundAdapter = new ArrayAdapter<>(this.activity.context, android.R.layout.simple_spinner_item, this.activity.accounts);
        this.activity.fundAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.activity.detailAdapter = new ArrayAdapter<>(this.activity.context, android.R.layout.simple_spinner_item, this.activity.results);
        this.activity.detailAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
        Logger.debug("TradeTransferActivity_Base", "out->onNothingSelected");
    }
}

/*
 * When an out account is chosen, rebuilds the in-account and currency spinners from multiBankList.
 * Entries whose account number matches the chosen one, ignoring case, supply the currencies, and
 * every other entry becomes an in target. Both spinners get new adapters and have their listeners
 * set again. Each one selects its first entry if it has one.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.AccountItem;

class TransferOutSelectListener implements AdapterView.OnItemSelectedListener {

    final TradeTransferActivity_Base host;

    TransferOutSelectListener(TradeTransferActivity_Base host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> pArent, View pView, int pPosition, long pId) {
        String name;
        host.outIndex = pPosition;
        name = host.sfcgOutNames.get(host.outIndex);
        // The account number used for matching comes from parseAccountFromSpinner applied to the
        // displayed spinner text.
        String acc_name = host.parseAccountFromSpinner(name);
        Logger.debug("TradeTransferActivity_Base", "out select = " + pPosition + ", name = " + acc_name);

        // Both lists are cleared before the loop, so a new selection replaces the old entries
        // instead of appending to them.
        host.sfcgInNames.clear();
        host.sfcgMoneyNames.clear();

        name = new String();
        // the selected out account supplies the currencies, every other account becomes an in target
        for (AccountItem item : (ArrayList<AccountItem>) host.app.tradeRegistry.multiBankList) {
            if (acc_name.compareToIgnoreCase(item.accountNo) == 0) {
                name = item.currency;
                host.sfcgMoneyNames.add(name);
            } else {
                // The default bank account gets an asterisk after the prefix; for example, account
                // 123 named Bank with default code 123 shows as 入:*123(Bank), and any other
                // account shows as 入:123(Bank).
                if (item.accountNo.equals(host.app.tradeRegistry.defaultBankCode)) {
                    final String preText = "入:*";
                    name = preText + item.accountNo + "(" + item.name + ")";
                } else {
                    final String preText = "入:";
                    name = preText + item.accountNo + "(" + item.name + ")";
                }
                host.sfcgInNames.add(name);
            }
        }

        host.sfcgInAdapter = new ArrayAdapter<String>(host.context,
                android.R.layout.simple_spinner_item, host.sfcgInNames);
        host.sfcgInAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        host.sfcgInSpinner.setAdapter(host.sfcgInAdapter);

        host.sfcgInSpinner.setOnItemSelectedListener(host.sfcgInSelectListener);
        // This check matters because the in list is empty when multiBankList holds only the out
        // account, and then there is nothing to select.
        if (host.sfcgInSpinner.getCount() > 0) {
            host.sfcgInSpinner.setSelection(0);
        }

        host.sfcgMoneyAdapter = new ArrayAdapter<String>(host.context,
                android.R.layout.simple_spinner_item, host.sfcgMoneyNames);
        host.sfcgMoneyAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        host.sfcgMoneySpinner.setAdapter(host.sfcgMoneyAdapter);

        host.sfcgMoneySpinner.setOnItemSelectedListener(host.sfcgMoneySelectListener);

        if (host.sfcgMoneySpinner.getCount() > 0) {
            host.sfcgMoneySpinner.setSelection(0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        Logger.debug("TradeTransferActivity_Base", "out->onNothingSelected");
    }

}

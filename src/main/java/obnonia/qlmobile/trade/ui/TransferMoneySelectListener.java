/*
 * Stores the chosen currency position in moneyIndex, then calls selectMatchingBank with the new
 * index already in place; an empty selection only logs and changes nothing.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TransferMoneySelectListener implements AdapterView.OnItemSelectedListener {
    final TradeTransferActivity_Base host;

    TransferMoneySelectListener(TradeTransferActivity_Base host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        host.moneyIndex = arg2;
        host.selectMatchingBank();
    }

    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {
        Logger.debug("TradeTransferActivity_Base", "money->onNothingSelected");
    }
}

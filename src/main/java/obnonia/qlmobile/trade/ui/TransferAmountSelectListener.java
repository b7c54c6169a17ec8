/*
 * Stores the chosen position of an amount spinner in the host's sfcgMoneyIndex. Nothing else is
 * refreshed, and an empty selection only logs and keeps the previous index.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TransferAmountSelectListener implements AdapterView.OnItemSelectedListener {
    final TradeTransferActivity_Base host;

    TransferAmountSelectListener(TradeTransferActivity_Base host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        host.sfcgMoneyIndex = arg2;

    }

    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {
        Logger.debug("TradeTransferActivity_Base", "money->onNothingSelected");
    }
}

/*
 * Stores the chosen in-account position in inIndex and logs the account parsed from the spinner
 * text; the parsed name is used only for that log line.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TransferInSelectListener implements AdapterView.OnItemSelectedListener {
    final TradeTransferActivity_Base host;

    TransferInSelectListener(TradeTransferActivity_Base host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        host.inIndex = arg2;
        // inIndex must be a valid index into sfcgInNames, which TransferOutSelectListener rebuilds
        // together with this spinner's adapter.
        String name = host.sfcgInNames.get(host.inIndex);
        String acc_name = host.parseAccountFromSpinner(name);
        Logger.debug("TradeTransferActivity_Base", "in select = " + arg2 + ", name = " + acc_name);

    }

    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {
        Logger.debug("TradeTransferActivity_Base", "in->onNothingSelected");
    }
}

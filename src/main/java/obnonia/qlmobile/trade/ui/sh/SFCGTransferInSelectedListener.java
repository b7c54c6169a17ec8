/*
 * Spinner listener for the incoming-account choice on SH_TradeTransfer_SFCG_Transfer: it stores
 * the chosen position in inIndex and logs the account name parsed from that entry.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class SFCGTransferInSelectedListener implements AdapterView.OnItemSelectedListener {

    final SH_TradeTransfer_SFCG_Transfer transfer;

    SFCGTransferInSelectedListener(SH_TradeTransfer_SFCG_Transfer base) {
        this.transfer = base;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // inIndex indexes inAccounts, which SFCGTransferOutSelectedListener clears and refills
        // each time the outgoing account changes.
        transfer.inIndex = i;
        String accName = transfer.parseSpinnerValue((String) transfer.inAccounts.get(transfer.inIndex));
        Logger.debug("SH_TradeTransfer_SFCG_Transfer", "in select = " + i + ", name = " + accName);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Logger.debug("SH_TradeTransfer_SFCG_Transfer", "in->onNothingSelected");
    }
}

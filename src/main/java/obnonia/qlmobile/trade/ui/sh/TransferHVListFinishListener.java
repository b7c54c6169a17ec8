/*
 * Button handler that closes the SH_TradeTransfer_HVList_Base screen by calling finish() on it.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class TransferHVListFinishListener implements View.OnClickListener {

    final SH_TradeTransfer_HVList_Base hvListBase;

    TransferHVListFinishListener(SH_TradeTransfer_HVList_Base hvListBase) {
        this.hvListBase = hvListBase;
    }

    @Override
    public void onClick(View view) {
        hvListBase.finish();
    }
}

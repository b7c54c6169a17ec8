/*
 * Button handler that calls clearInputs on its SH_TradeTransfer_HVList_Base screen and does
 * nothing else.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class TransferHVListQueryButtonListener implements View.OnClickListener {

    final SH_TradeTransfer_HVList_Base hvListBase;

    TransferHVListQueryButtonListener(SH_TradeTransfer_HVList_Base hvListBase) {
        this.hvListBase = hvListBase;
    }

    @Override
    public void onClick(View view) {
        hvListBase.clearInputs();
    }
}

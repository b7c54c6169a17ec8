/*
 * Query button handler: it calls onBeforeRequest first, then uses onRefreshed(1) for transfer
 * types 5 and 7 and sendQueryRequest(1) for all other types.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class TransferHVListQueryListener implements View.OnClickListener {

    final SH_TradeTransfer_HVList_Base hvListBase;

    TransferHVListQueryListener(SH_TradeTransfer_HVList_Base hvListBase) {
        this.hvListBase = hvListBase;
    }

    @Override
    public void onClick(View view) {
        hvListBase.onBeforeRequest();

        if (hvListBase.transferType == 5 || hvListBase.transferType == 7) {
            hvListBase.onRefreshed(1);
        } else {
            hvListBase.sendQueryRequest(1);
        }
    }
}

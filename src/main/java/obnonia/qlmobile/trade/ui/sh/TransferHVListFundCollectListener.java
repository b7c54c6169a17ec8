/*
 * Asks for confirmation before a fund collection on SH_TradeTransfer_HVList_Base. The dialog
 * appears only when isAmountRequired() returns true, and otherwise the click does nothing.
 * Confirming goes through FundCollectOkListener and cancelling through FundCollectCancelListener.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.AlertDialog;
import android.view.View;

class TransferHVListFundCollectListener implements View.OnClickListener {

    final SH_TradeTransfer_HVList_Base hvListBase;

    TransferHVListFundCollectListener(SH_TradeTransfer_HVList_Base hvListBase) {
        this.hvListBase = hvListBase;
    }

    @Override
    public void onClick(View view) {
        if (hvListBase.isAmountRequired()) {
            new AlertDialog.Builder(hvListBase.context)
                    .setTitle("资金归集")
                    .setMessage("您确定要把转账台账中的资金全部转到交易台账中去吗？")
                    .setPositiveButton("确定", new FundCollectOkListener(this))
                    .setNegativeButton("取消", new FundCollectCancelListener(this))
                    .create()
                    .show();
        }
    }
}

/*
 * Dialog button handler that empties the activity's amount field and then calls queryFunds(1), so
 * the reload starts with no amount left over.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class ClearAmountReloadListener implements DialogInterface.OnClickListener {
    final HK_TradeTransferActivity_Base activity;

    ClearAmountReloadListener(HK_TradeTransferActivity_Base activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.amountEdit.setText("");
        this.activity.queryFunds(1);
    }
}

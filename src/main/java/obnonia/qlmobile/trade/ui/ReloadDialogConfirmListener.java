/*
 * Dialog button handler that calls queryFunds(1) on the activity, leaving the amount field and
 * other inputs as they are.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class ReloadDialogConfirmListener implements DialogInterface.OnClickListener {
    final HK_TradeTransferActivity_Base activity;

    ReloadDialogConfirmListener(HK_TradeTransferActivity_Base activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.queryFunds(1);
    }
}

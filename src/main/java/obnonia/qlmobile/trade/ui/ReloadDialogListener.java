/*
 * Dialog button handler that requests the funds again through queryFunds(1) without touching any
 * input field first.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class ReloadDialogListener implements DialogInterface.OnClickListener {
    final HK_TradeTransferActivity_Base activity;

    ReloadDialogListener(HK_TradeTransferActivity_Base activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.queryFunds(1);
    }
}

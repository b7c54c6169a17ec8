/*
 * Dialog button handler with an empty body; any closing of the dialog comes from the dialog
 * itself, not from this code.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class NoopDialogListener implements android.content.DialogInterface.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    NoopDialogListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

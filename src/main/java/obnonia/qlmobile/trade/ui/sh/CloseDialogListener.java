/*
 * Dialog button handler that dismisses activity.infoDialog, not the dialog passed in, whichever
 * button was pressed.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class CloseDialogListener implements android.content.DialogInterface.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    CloseDialogListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        activity.infoDialog.dismiss();
    }
}

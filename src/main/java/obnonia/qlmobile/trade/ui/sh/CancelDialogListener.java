/*
 * Dialog button handler that closes the activity's shared infoDialog, ignoring which dialog or
 * button sent the click.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    CancelDialogListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        activity.infoDialog.dismiss();
    }
}

/*
 * Dialog button handler that sends the pending order through activity.sendOrder(0), whichever
 * dialog or button raised the click.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    ConfirmDialogListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        activity.sendOrder(0);
    }
}

/*
 * Dialog button handler that dismisses the dialog that raised the click, unlike the listeners that
 * close activity.infoDialog.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    DismissListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

/*
 * Dialog button handler that resends the priority request through activity.sendPriorityRequest,
 * whichever dialog or button raised the click.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class RetryListener implements android.content.DialogInterface.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    RetryListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        activity.sendPriorityRequest();
    }
}

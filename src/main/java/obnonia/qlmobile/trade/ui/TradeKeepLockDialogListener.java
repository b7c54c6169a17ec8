/*
 * Dialog button handler that disconnects the app-wide trade adapter and leaves the TradeKeep_Base
 * screen open.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeKeepLockDialogListener implements DialogInterface.OnClickListener {
    final TradeKeep_Base activity;

    TradeKeepLockDialogListener(TradeKeep_Base activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface aDialog, int arg1) {
        activity.app.tradeAdapter.disconnect();
    }
}

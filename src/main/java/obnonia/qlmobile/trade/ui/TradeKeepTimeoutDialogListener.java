/*
 * Dialog button handler that disconnects the app-wide trade adapter without finishing the
 * TradeKeep_Base screen.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeKeepTimeoutDialogListener implements DialogInterface.OnClickListener {
    final TradeKeep_Base activity;

    TradeKeepTimeoutDialogListener(TradeKeep_Base activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.app.tradeAdapter.disconnect();
    }
}

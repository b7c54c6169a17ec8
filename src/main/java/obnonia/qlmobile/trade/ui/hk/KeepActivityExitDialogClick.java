/*
 * Handles the exit button of a TradeKeepActivity dialog. It disconnects the shared trade adapter
 * if one exists, finishes the activity, then ends the process.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class KeepActivityExitDialogClick implements DialogInterface.OnClickListener {
    final TradeKeepActivity activity;

    KeepActivityExitDialogClick(final TradeKeepActivity tradeKeepActivity) {
        this.activity = tradeKeepActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The null check lets exit proceed when no trade adapter was ever set up.
        if (this.activity.app.tradeAdapter != null) {
            this.activity.app.tradeAdapter.disconnect();
        }
        this.activity.finish();
        System.exit(0);
    }
}

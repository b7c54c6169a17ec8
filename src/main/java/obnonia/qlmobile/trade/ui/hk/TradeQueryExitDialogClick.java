/*
 * Handles the exit button of a TradeQueryActivity dialog. It disconnects the shared trade adapter
 * if one exists, finishes the activity, then ends the process.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeQueryExitDialogClick implements DialogInterface.OnClickListener {
    final TradeQueryActivity activity;

    TradeQueryExitDialogClick(final TradeQueryActivity tradeQueryActivity) {
        this.activity = tradeQueryActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The null check lets exit proceed when no trade adapter was ever created.
        if (this.activity.app.tradeAdapter != null) {
            this.activity.app.tradeAdapter.disconnect();
        }
        this.activity.finish();
        System.exit(0);
    }
}

/*
 * Handles the exit button of a US_TradeBuySellActivity dialog. It disconnects the shared trade
 * adapter if one exists, finishes the activity, then ends the process.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class UsBuySellExitDialogClick implements DialogInterface.OnClickListener {
    final US_TradeBuySellActivity activity;

    UsBuySellExitDialogClick(final US_TradeBuySellActivity uS_TradeBuySellActivity) {
        this.activity = uS_TradeBuySellActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The null check lets exit proceed when no trade adapter exists yet.
        if (this.activity.app.tradeAdapter != null) {
            this.activity.app.tradeAdapter.disconnect();
        }
        this.activity.finish();
        System.exit(0);
    }
}

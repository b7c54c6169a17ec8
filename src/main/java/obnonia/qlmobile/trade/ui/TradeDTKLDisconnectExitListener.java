/*
 * Dialog button handler that finishes TradeDTKLActivity2 and then disconnects the app-wide trade
 * adapter, which the activity reaches through app.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeDTKLDisconnectExitListener implements DialogInterface.OnClickListener {
    final TradeDTKLActivity2 activity;

    TradeDTKLDisconnectExitListener(TradeDTKLActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.finish();
        activity.app.tradeAdapter.disconnect();
    }
}

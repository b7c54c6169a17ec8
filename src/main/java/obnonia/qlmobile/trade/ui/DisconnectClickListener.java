/*
 * Dialog button listener that disconnects the app's trade adapter when one exists; with a null
 * adapter the click has no effect beyond closing.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class DisconnectClickListener implements DialogInterface.OnClickListener {
    final TradeLoginActivity activity;

    DisconnectClickListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (activity.app.tradeAdapter != null) {
            activity.app.tradeAdapter.disconnect();
        }
    }
}

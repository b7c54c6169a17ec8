/*
 * Dialog button listener that disconnects the trade adapter if present, finishes the login
 * activity, and then ends the whole process at once with System.exit(0).
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final TradeLoginActivity activity;

    ExitClickListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (activity.app.tradeAdapter != null) {
            activity.app.tradeAdapter.disconnect();
        }
        activity.finish();
        System.exit(0);
    }
}

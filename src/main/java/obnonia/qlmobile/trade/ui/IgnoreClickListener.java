/*
 * Dialog button listener that keeps the login activity but does nothing on click, so pressing the
 * button only closes the dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {
    final TradeLoginActivity activity;

    IgnoreClickListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}

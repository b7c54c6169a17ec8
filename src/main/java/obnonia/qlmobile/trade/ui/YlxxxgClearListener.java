/*
 * Dialog button handler that empties the TradeYLXXXGActivity's newText input field; nothing else
 * on the activity changes.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class YlxxxgClearListener implements DialogInterface.OnClickListener {
    final TradeYLXXXGActivity activity;

    YlxxxgClearListener(TradeYLXXXGActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.newText.setText("");
    }
}

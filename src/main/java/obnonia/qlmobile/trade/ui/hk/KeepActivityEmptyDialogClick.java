/*
 * Dialog button listener for TradeKeepActivity whose onClick body is empty, so pressing it runs no
 * code of its own.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class KeepActivityEmptyDialogClick implements DialogInterface.OnClickListener {
    final TradeKeepActivity activity;

    KeepActivityEmptyDialogClick(final TradeKeepActivity tradeKeepActivity) {
        this.activity = tradeKeepActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}

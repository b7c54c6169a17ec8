/*
 * Dialog button listener for TradeQueryActivity whose onClick body is empty, so pressing it runs
 * no code of its own.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeQueryEmptyDialogClick implements DialogInterface.OnClickListener {
    final TradeQueryActivity activity;

    TradeQueryEmptyDialogClick(final TradeQueryActivity tradeQueryActivity) {
        this.activity = tradeQueryActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}

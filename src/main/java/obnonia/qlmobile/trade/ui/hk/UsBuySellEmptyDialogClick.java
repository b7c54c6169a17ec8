/*
 * Dialog button listener for US_TradeBuySellActivity whose onClick body is empty, so pressing it
 * runs no code of its own.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class UsBuySellEmptyDialogClick implements DialogInterface.OnClickListener {
    final US_TradeBuySellActivity activity;

    UsBuySellEmptyDialogClick(final US_TradeBuySellActivity uS_TradeBuySellActivity) {
        this.activity = uS_TradeBuySellActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}

/*
 * Dialog button listener for US_TradeBuySell_CancelOrder whose onClick body is empty, so pressing
 * it runs no code of its own.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class UsCancelOrderNoopDialogClick implements DialogInterface.OnClickListener {
    final US_TradeBuySell_CancelOrder cancelOrder;

    UsCancelOrderNoopDialogClick(final US_TradeBuySell_CancelOrder uS_TradeBuySell_CancelOrder) {
        this.cancelOrder = uS_TradeBuySell_CancelOrder;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}

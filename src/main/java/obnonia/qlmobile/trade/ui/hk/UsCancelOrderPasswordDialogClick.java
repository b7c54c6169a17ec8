/*
 * Confirm button of the cancel password dialog. It only sets cancelPending, and
 * UsCancelOrderDismissListener reads that flag to check the input after the dialog closes.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class UsCancelOrderPasswordDialogClick implements DialogInterface.OnClickListener {
    final US_TradeBuySell_CancelOrder cancelOrder;

    UsCancelOrderPasswordDialogClick(final US_TradeBuySell_CancelOrder uS_TradeBuySell_CancelOrder) {
        this.cancelOrder = uS_TradeBuySell_CancelOrder;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.cancelOrder.cancelPending = true;
    }
}

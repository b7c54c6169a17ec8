/*
 * Handles the confirm button of the cancel-order dialog on a US_TradeBuySell_CancelOrder page.
 * Depending on queryMode and the app's password flags, it either sends the cancel request directly
 * or first shows the password dialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class UsCancelOrderConfirmClick implements DialogInterface.OnClickListener {
    final US_TradeBuySell_CancelOrder cancelOrder;

    UsCancelOrderConfirmClick(final US_TradeBuySell_CancelOrder uS_TradeBuySell_CancelOrder) {
        this.cancelOrder = uS_TradeBuySell_CancelOrder;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // queryMode 0 sends the cancel at once; otherwise a prompt appears while passwordAlways
        // or passwordFirstPopup is set.
        if (this.cancelOrder.app.tradeRegistry.queryMode == 0) {
            this.cancelOrder.sendCancelRequest();
        } else if (this.cancelOrder.app.passwordAlways || this.cancelOrder.app.passwordFirstPopup) {
            this.cancelOrder.showPasswordDialog();
        } else {
            // A non-zero queryMode with both password flags clear also sends directly, the same as
            // queryMode 0.
            this.cancelOrder.sendCancelRequest();
        }
    }
}

/*
 * Handles the confirm button of the cancel-order dialog on an HGT_TradeBuySell_CancelOrder page.
 * Depending on the app's queryMode and password flags, it either sends the cancel request at once
 * or first shows the password dialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class HgtCancelOrderConfirmClick implements DialogInterface.OnClickListener {
    final HGT_TradeBuySell_CancelOrder cancelOrder;

    HgtCancelOrderConfirmClick(final HGT_TradeBuySell_CancelOrder hGT_TradeBuySell_CancelOrder) {
        this.cancelOrder = hGT_TradeBuySell_CancelOrder;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // queryMode 0 skips the prompt; otherwise passwordAlways or passwordFirstPopup forces
        // it.
        if (this.cancelOrder.app.tradeRegistry.queryMode == 0) {
            this.cancelOrder.sendCancelRequest();
        } else if (this.cancelOrder.app.passwordAlways || this.cancelOrder.app.passwordFirstPopup) {
            this.cancelOrder.showPasswordDialog();
        } else {
            // A non-zero queryMode with both password flags clear ends up here and sends directly,
            // the same as queryMode 0.
            this.cancelOrder.sendCancelRequest();
        }
    }
}

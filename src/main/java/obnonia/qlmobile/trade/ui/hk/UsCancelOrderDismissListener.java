/*
 * Checks the password dialog of US_TradeBuySell_CancelOrder when it closes, using the input view
 * held in dialogView. The check runs only if the confirm button set cancelPending. A rejected
 * input shows the same dialog again. An accepted input clears passwordFirstPopup, so that flag no
 * longer forces the prompt.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class UsCancelOrderDismissListener implements DialogInterface.OnDismissListener {
    final US_TradeBuySell_CancelOrder cancelOrder;
    final View dialogView;

    UsCancelOrderDismissListener(final US_TradeBuySell_CancelOrder uS_TradeBuySell_CancelOrder, final View view) {
        this.cancelOrder = uS_TradeBuySell_CancelOrder;
        this.dialogView = view;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        if (this.cancelOrder.cancelPending) {
            // The flag is reset before validating, so a later dismiss without a new confirm press,
            // such as a cancel, skips the check.
            this.cancelOrder.cancelPending = false;
            // reopen the dialog until the input is accepted
            if (!this.cancelOrder.validatePassword(this.dialogView)) {
                ((Dialog) dialog).show();
                return;
            }
            Logger.info("US_TradeBuySell_CancelOrder", "showTradeConfirmDlg-> PasswordFirstPopup = false");
            this.cancelOrder.app.passwordFirstPopup = false;
        }
    }
}

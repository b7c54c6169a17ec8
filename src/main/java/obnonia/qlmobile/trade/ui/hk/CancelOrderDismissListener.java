/*
 * Checks the password input when the dialog closes after a confirm press, and shows the dialog
 * again while the check fails.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class CancelOrderDismissListener implements DialogInterface.OnDismissListener {
    final TradeBuySell_CancelOrder owner;
    final View view;

    CancelOrderDismissListener(TradeBuySell_CancelOrder tradeBuySellCancelOrder, View view) {
        owner = tradeBuySellCancelOrder;
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // isSending is set true by CancelOrderPendingFlagListener, so a close without that press
        // does nothing. Resetting it first means a reshown dialog is checked again only after
        // another confirm press.
        if (owner.isSending) {
            owner.isSending = false;
            if (owner.validatePassword(view)) {
                Logger.debug("TradeBuySell_CancelOrder",
                        "showTradeConfirmDlg-> PasswordFirstPopup = false");
                // Later cancels then skip the password dialog in CancelOrderConfirmDialogListener
                // unless passwordAlways is set.
                owner.app.passwordFirstPopup = false;
            } else {
                // reopen the dialog until the input is accepted
                ((Dialog) dialog).show();
            }
        }
    }
}

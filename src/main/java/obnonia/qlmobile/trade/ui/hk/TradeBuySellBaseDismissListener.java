/*
 * When the dialog closes after its confirm press set isLoading, checks the password from the given
 * view. Success clears passwordFirstPopup, and failure shows the dialog again.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class TradeBuySellBaseDismissListener implements DialogInterface.OnDismissListener {
    final TradeBuySell_Base owner;
    final View view;

    TradeBuySellBaseDismissListener(TradeBuySell_Base tradeBuySellBase, View view) {
        owner = tradeBuySellBase;
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // isLoading is reset before the check, so a later close without a new confirm press is
        // ignored and does not validate again.
        if (owner.isLoading) {
            owner.isLoading = false;
            if (owner.validatePassword(view)) {
                Logger.debug("TradeBuySell_Base",
                        "showTradeConfirmDlg-> PasswordFirstPopup = false");
                owner.app.passwordFirstPopup = false;
            } else {
                // reopen the dialog until the input is accepted
                ((Dialog) dialog).show();
            }
        }
    }
}

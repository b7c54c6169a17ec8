/*
 * Handles the confirm button of the order dialog. Depending on the trade registry's queryMode and
 * the app's two password flags, it either sends the order at once or shows the password dialog on
 * the main tab host. It then marks the entrust dialog as no longer shown.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import obnonia.qlmobile.tools.Logger;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final HGT_TradeBuySell_SendOrder_Base owner;

    PasswordConfirmListener(HGT_TradeBuySell_SendOrder_Base hgt_TradeBuySell_SendOrder_Base) {
        this.owner = hgt_TradeBuySell_SendOrder_Base;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.info("HGT_TradeBuySell_SendOrder_Base", "NeedPasswordConfirm = " + this.owner.app.passwordAlways + " PasswordFirstPopup = " + this.owner.app.passwordFirstPopup);
        // A queryMode of 0 sends straight away, whatever the password flags say.
        if (this.owner.app.tradeRegistry.queryMode == 0) {
            this.owner.sendOrder();
        } else if (this.owner.app.passwordAlways || this.owner.app.passwordFirstPopup) {
            this.owner.activity = this.owner.app.mainTabHost;
            this.owner.showPasswordDialog();
        } else {
            this.owner.sendOrder();
        }
        // Cleared on every path, whichever branch ran.
        this.owner.entrustDialogShown = false;
    }
}

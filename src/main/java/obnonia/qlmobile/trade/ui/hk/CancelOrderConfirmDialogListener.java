package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CancelOrderConfirmDialogListener implements DialogInterface.OnClickListener {
    final TradeBuySell_CancelOrder owner;

    CancelOrderConfirmDialogListener(TradeBuySell_CancelOrder tradeBuySellCancelOrder) {
        owner = tradeBuySellCancelOrder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With queryMode 0 the cancel is always sent at once. Otherwise the password dialog
        // comes first while confirmation is required or no password has been accepted yet.
        if (owner.app.tradeRegistry.queryMode != 0) {
            if (owner.app.passwordAlways || owner.app.passwordFirstPopup) {
                owner.showPasswordDialog();
            } else {
                // send cancel request
                owner.sendCancelRequest();
            }
        } else {
            // send cancel request
            owner.sendCancelRequest();
        }
    }
}

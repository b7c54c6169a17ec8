package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * Cancel button of the password dialog: it only closes the dialog.
 */
class PasswordCancelListener implements DialogInterface.OnClickListener {
    final HGT_TradeBuySell_CancelOrder cancelOrder;

    PasswordCancelListener(HGT_TradeBuySell_CancelOrder order) {
        cancelOrder = order;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

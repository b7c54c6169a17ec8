package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

/**
 * Negative button of the transfer-cancel confirmation: it only closes the dialog.
 */
class CancelOrderCancelListener implements DialogInterface.OnClickListener {

    private final RR_TradeBuySell_CancelOrder_DBPHZ dialog;

    CancelOrderCancelListener(RR_TradeBuySell_CancelOrder_DBPHZ dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dia, int which) {
    }
}

package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * Cancel button of the cancel confirmation: it only closes the dialog.
 */
class NegativeCancelListener implements DialogInterface.OnClickListener {
    final HGT_TradeBuySell_CancelOrder cancelOrder;

    NegativeCancelListener(HGT_TradeBuySell_CancelOrder order) {
        cancelOrder = order;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

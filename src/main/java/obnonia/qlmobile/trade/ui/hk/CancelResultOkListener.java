package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * OK button of the "cancel sent" notice: it only closes the dialog.
 */
class CancelResultOkListener implements DialogInterface.OnClickListener {
    final HGT_TradeBuySell_CancelOrder cancelOrder;

    CancelResultOkListener(HGT_TradeBuySell_CancelOrder order) {
        cancelOrder = order;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

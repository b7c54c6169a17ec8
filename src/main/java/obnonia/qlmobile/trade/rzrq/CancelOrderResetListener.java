/*
 * Re-runs the order query from a dialog button: sets pendingRemove, clears the app's skipNextQuery
 * flag and then sends a new query request, in that order.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

/**
 * RR_TradeBuySell_CancelOrder_DBPHZ 委托类——重新查询监听器
 */
class CancelOrderResetListener implements DialogInterface.OnClickListener {

    private final RR_TradeBuySell_CancelOrder_DBPHZ dialog;

    CancelOrderResetListener(RR_TradeBuySell_CancelOrder_DBPHZ dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dia, int which) {
        dialog.pendingRemove = true;
        dialog.app.skipNextQuery = false;
        dialog.sendQueryRequest();
    }
}

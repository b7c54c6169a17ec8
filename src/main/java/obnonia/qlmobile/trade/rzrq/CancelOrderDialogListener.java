/*
 * Confirms a cancellation in RR_TradeBuySell_CancelOrder_DBPHZ: any button this listener is
 * attached to makes the screen send its cancel request, whichever button was pressed.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

/**
 * RR_TradeBuySell_CancelOrder_DBPHZ 委托类——撤单确认监听器
 */
class CancelOrderDialogListener implements DialogInterface.OnClickListener {

    private final RR_TradeBuySell_CancelOrder_DBPHZ dialog;

    CancelOrderDialogListener(RR_TradeBuySell_CancelOrder_DBPHZ dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dia, int which) {
        dialog.sendCancelRequest();
    }
}

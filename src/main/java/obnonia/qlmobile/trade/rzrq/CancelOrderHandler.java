/*
 * Routes messages posted for RR_TradeBuySell_CancelOrder_DBPHZ by their what code: 200 to its
 * general handler, 201 to errors, 202 to lock, 203 to timeout, 204 to disconnect and 210 to
 * opening a detail.
 */
package obnonia.qlmobile.trade.rzrq;

import android.os.Handler;
import android.os.Message;

/**
 * RR_TradeBuySell_CancelOrder_DBPHZ 委托类——Handler 分发
 */
class CancelOrderHandler extends Handler {

    private final RR_TradeBuySell_CancelOrder_DBPHZ dialog;

    CancelOrderHandler(RR_TradeBuySell_CancelOrder_DBPHZ dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                dialog.handleMessage(msg);
                break;
            case 201:
                dialog.onErrorMessage(msg);
                break;
            case 202:
                dialog.onLock(msg);
                break;
            case 203:
                dialog.onTimeout(msg);
                break;
            case 204:
                dialog.onDisconnect(msg);
                break;
            case 210:
                dialog.openDetail(msg);
                break;
        }
        // Every message, whether or not its code matched a case above, is still passed on to the
        // base Handler afterwards.
        super.handleMessage(msg);
    }
}

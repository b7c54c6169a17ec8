/*
 * Dispatches Fund_CancelOrder messages by what code: 200 goes to onDataMessage, 201 to
 * onErrorMessage, 202 to onLock, 203 to onTimeout and 204 to onDisconnect.
 */
package obnonia.qlmobile.view.fund;

import android.os.Handler;
import android.os.Message;

class FundCancelOrderHandler extends Handler {
    final Fund_CancelOrder cancelOrder;

    FundCancelOrderHandler(Fund_CancelOrder order) {
        this.cancelOrder = order;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                cancelOrder.onDataMessage(msg);
                break;

            case 201:
                cancelOrder.onErrorMessage(msg);
                break;

            case 202:
                cancelOrder.onLock(msg);
                break;

            case 203:
                cancelOrder.onTimeout(msg);
                break;

            case 204:
                cancelOrder.onDisconnect(msg);
                break;
        }
        // Runs for every message after the switch, so other codes reach only the base Handler.
        super.handleMessage(msg);
    }
}

/*
 * Routes messages for SH_TradeTransferActivity by their what code: 200 goes to the update, 201 to
 * the error, 202 to the lock, 203 to the timeout and 204 to the disconnect callback.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

class TransferActivityHandler extends Handler {

    final SH_TradeTransferActivity activity;

    TransferActivityHandler(SH_TradeTransferActivity transferActivity) {
        this.activity = transferActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                activity.onUpdateData(msg);
                break;
            case 201:
                activity.onRetError(msg);
                break;
            case 202:
                activity.onLock(msg);
                break;
            case 203:
                activity.onTimeout(msg);
                break;
            case 204:
                activity.onDisconnect(msg);
                break;
        }
        // A code outside 200–204 matches no case and only reaches the base Handler, which is
        // called after every message.
        super.handleMessage(msg);
    }
}

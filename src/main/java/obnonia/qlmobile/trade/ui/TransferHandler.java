/*
 * Routes messages for the transfer activity by code. Codes 200 to 204 go to the activity's update,
 * error, lock, timeout and disconnect handlers. Code 210 opens a detail view, and 212 disconnects
 * the trade adapter and then finishes the activity. Each message is logged first, and any other
 * code is ignored.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.tools.Logger;

class TransferHandler extends Handler {

    final TradeTransferActivity_Base host;

    TransferHandler(final TradeTransferActivity_Base host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.warn("TradeTransferActivity_Base", "msg.what:" + msg.what + ";mag.ar1:" + msg.arg1);
        switch (msg.what) {
            case 200:
                host.procUpdateData(msg);
                break;
            case 201:
                host.procRetError(msg);
                break;
            case 202:
                host.procLock(msg);
                break;
            case 203:
                host.procTimeout(msg);
                break;
            case 204:
                host.procDisconnect(msg);
                break;
            case 210:
                host.openDetail(msg);
                break;
            case 212:
                // The disconnect runs before finish, so the trade session ends as the screen
                // closes.
                host.app.tradeAdapter.disconnect();
                host.finish();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}

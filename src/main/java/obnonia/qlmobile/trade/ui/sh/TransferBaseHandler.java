/*
 * Routes messages for SH_TradeTransfer_Base by their what code: 200 to 204 go to the update,
 * error, lock, timeout and disconnect callbacks, and 210 goes to onItemClick.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

class TransferBaseHandler extends Handler {

    final SH_TradeTransfer_Base base;

    TransferBaseHandler(SH_TradeTransfer_Base transferBase) {
        this.base = transferBase;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                base.onUpdateData(msg);
                break;

            case 201:
                base.onRetError(msg);
                break;

            case 202:
                base.onLock(msg);
                break;

            case 203:
                base.onTimeout(msg);
                break;

            case 204:
                base.onDisconnect(msg);
                break;

            // Code 210 carries a row selection to onItemClick, on the same thread as the other
            // callbacks.
            case 210:
                base.onItemClick(msg);
                break;
        }

        // Codes not listed above reach only the base Handler, which is called after every message.
        super.handleMessage(msg);
    }
}

/*
 * Routes each message to one of the owner's handlers by its what code: 200 to data update, 201 to
 * error, 202 to lock, 203 to timeout, 204 to disconnect and 210 to result.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class ChangeOrderBaseHandler extends Handler {
    final TradeBuySell_ChangeOrder_Base owner;

    ChangeOrderBaseHandler(TradeBuySell_ChangeOrder_Base tradeBuySellChangeOrderBase) {
        this.owner = tradeBuySellChangeOrderBase;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes not listed get no handling here. Every message, matched or not, is then passed on
        // to super.handleMessage.
        switch (msg.what) {
            case 200:
                owner.handleUpdateData(msg);
                break;
            case 201:
                owner.handleErrorMessage(msg);
                break;
            case 202:
                owner.handleLock(msg);
                break;
            case 203:
                owner.handleTimeout(msg);
                break;
            case 204:
                owner.handleDisconnect(msg);
                break;
            case 210:
                owner.handleResult(msg);
                break;

        }
        super.handleMessage(msg);
    }
}

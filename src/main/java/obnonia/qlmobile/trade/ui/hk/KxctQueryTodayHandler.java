/*
 * Sends each message to the owner by its what code: 200 updates data, 201 reports an error, 202
 * lock, 203 timeout, 204 disconnect, 210 opens detail. Every message then also reaches
 * super.handleMessage.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class KxctQueryTodayHandler extends Handler {
    final Layout_KXCT_Query_Today owner;

    KxctQueryTodayHandler(Layout_KXCT_Query_Today owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 200:
            owner.handleUpdateData(msg);
            break;
        case 201:
            owner.onReturnError(msg);
            break;
        case 202:
            owner.onLock(msg);
            break;
        case 203:
            owner.onTimeout(msg);
            break;
        case 204:
            owner.onDisconnect(msg);
            break;
        case 210:
            owner.openDetail(msg);
            break;

        }
        super.handleMessage(msg);
    }
}

/*
 * Routes result messages for a Layout_KXCT_QK by code. Codes 200 to 204 go to the owner's done,
 * failed, timeout, disconnected and network-error handlers in that order. Code 212, the code
 * QKRefreshListener sends, switches the main tab host to the login view. Every message is then
 * passed to the base Handler as well.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class QKHandler extends Handler {
    final Layout_KXCT_QK owner;

    QKHandler(Layout_KXCT_QK layout_KXCT_QK) {
        this.owner = layout_KXCT_QK;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                this.owner.onRequestDone(msg);
                break;
            case 201:
                this.owner.onRequestFailed(msg);
                break;
            case 202:
                this.owner.onTimeout(msg);
                break;
            case 203:
                this.owner.onDisconnected(msg);
                break;
            case 204:
                this.owner.onNetworkError(msg);
                break;
            case 212:
                this.owner.app.mainTabHost.changeToLoginView();
                break;
        }
        super.handleMessage(msg);
    }
}

/*
 * Dispatches main-thread messages for a trade query page. Message 200 reaches handleResult only
 * when arg1 equals the page's functionId, so results for another function are dropped. Messages
 * 201, 202, 203, 204 and 210 go to handleError, handleTimeout, handleDisconnect, handleLock and
 * handleDetail.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

class TradeQueryBaseHandler extends Handler {
    final SH_TradeQuery_Base queryBase;
    TradeQueryBaseHandler(SH_TradeQuery_Base parent){
        this.queryBase = parent;
    }
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                if (msg.arg1 == queryBase.functionId) {
                    queryBase.handleResult(msg);
                }
                break;
            case 201:
                queryBase.handleError(msg);
                break;
            // Code numbering differs from TradeKeepHandler, where 202 means lock and 203 means
            // timeout.
            case 202:
                queryBase.handleTimeout(msg);
                break;
            case 203:
                queryBase.handleDisconnect(msg);
                break;
            case 204:
                queryBase.handleLock(msg);
                break;
            case 210:
                queryBase.handleDetail(msg);
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}

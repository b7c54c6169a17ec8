/*
 * Dispatches main-thread messages for the HVList page. Message 200 reaches onQueryResult only when
 * arg1 equals queryType, so results of another query are dropped. Messages 201, 202, 203, 204 and
 * 210 go to onErrorMessage, onTimeout, onDisconnect, onLock and openDetail; other codes reach only
 * the base Handler.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

class TradeQueryHVListHandler extends Handler {
    final SH_TradeQuery_HVList_Base queryHVList;
    TradeQueryHVListHandler(SH_TradeQuery_HVList_Base parent){
        this.queryHVList = parent;
    }
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                if (msg.arg1 == queryHVList.queryType) {
                    queryHVList.onQueryResult(msg);
                }
                break;
            case 201:
                queryHVList.onErrorMessage(msg);
                break;
            case 202:
                queryHVList.onTimeout(msg);
                break;
            case 203:
                queryHVList.onDisconnect(msg);
                break;
            case 204:
                queryHVList.onLock(msg);
                break;
            case 210:
                queryHVList.openDetail(msg);
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}

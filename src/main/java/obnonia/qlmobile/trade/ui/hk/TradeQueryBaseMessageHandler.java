/*
 * Dispatches query results and connection status messages to TradeQuery_Base on this handler's
 * thread. Results go to onQueryResult, errors go to onError, and item-open messages go to
 * onItemOpened. Lock, timeout and disconnect messages also close the page.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class TradeQueryBaseMessageHandler extends Handler {
    final TradeQuery_Base queryBase;

    TradeQueryBaseMessageHandler(final TradeQuery_Base tradeQuery_Base) {
        this.queryBase = tradeQuery_Base;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 200:
                // A result is applied only when arg1 matches the page's current queryType, so
                // replies for another query type are dropped.
                if (msg.arg1 == this.queryBase.queryType) {
                    this.queryBase.onQueryResult(msg);
                    break;
                }
                break;
            case 201:
                this.queryBase.onError(msg);
                break;
            case 202:
                this.queryBase.onLock(msg);
                // For lock, timeout and disconnect, the page's handler runs before finish, so it
                // can react while the page is still open.
                this.queryBase.finish();
                break;
            case 203:
                this.queryBase.onTimeout(msg);
                this.queryBase.finish();
                break;
            case 204:
                this.queryBase.onDisconnect(msg);
                this.queryBase.finish();
                break;
            case 210:
                this.queryBase.onItemOpened(msg);
                break;
        }
        // Every message, whether handled or not, is then passed on to the base Handler.
        super.handleMessage(msg);
    }
}

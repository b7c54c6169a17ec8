/*
 * Handles message 100 by refreshing stock names on TradeQuery_Base, but only once app.codeQuotes
 * holds at least one entry. Other message codes are ignored.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class TradeQueryBaseRefreshHandler extends Handler {
    final TradeQuery_Base queryBase;

    TradeQueryBaseRefreshHandler(final TradeQuery_Base tradeQuery_Base) {
        this.queryBase = tradeQuery_Base;
    }

    @Override
    public void handleMessage(final Message msg) {
        // Unlike TradeQueryBaseMessageHandler, this handler never calls super.handleMessage.
        switch (msg.what) {
            case 100:
                if (this.queryBase.app.codeQuotes.size() >= 1) {
                    this.queryBase.refreshStockNames();
                    return;
                }
                return;
            default:
                return;
        }
    }
}

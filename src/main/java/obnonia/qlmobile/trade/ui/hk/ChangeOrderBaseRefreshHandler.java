/*
 * For message 100 it refreshes the owner's orders, but only while the app holds at least one code
 * quote. Every other message is ignored.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class ChangeOrderBaseRefreshHandler extends Handler {
    final TradeBuySell_ChangeOrder_Base owner;

    ChangeOrderBaseRefreshHandler(TradeBuySell_ChangeOrder_Base tradeBuySellChangeOrderBase) {
        this.owner = tradeBuySellChangeOrderBase;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                if (owner.app.codeQuotes.size() >= 1) {
                    // refresh order
                    owner.refreshOrders();
                }
                break;
        }
    }
}

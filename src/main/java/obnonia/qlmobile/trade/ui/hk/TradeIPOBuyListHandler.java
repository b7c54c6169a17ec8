/*
 * Routes messages for the IPO buy list to one of its two sublists. An arg1 of 163 selects list1
 * and 164 selects list2. The what code picks the call: 200 update data, 201 prompt, 202 lock, 203
 * timeout, 204 disconnect. Any other arg1 or what is dropped, and every message then reaches the
 * base handler.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class TradeIPOBuyListHandler extends Handler {
    final TradeIPO_Buy_List list;

    TradeIPOBuyListHandler(TradeIPO_Buy_List list_) {
        list = list_;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
            // Listing default first has no effect, because Java matches case labels by value. For
            // example, what 200 with arg1 164 calls only list2.processUpdateData(msg).
            case 200: // '\310'
                if (msg.arg1 == 163) {
                    list.list1.processUpdateData(msg);
                } else if (msg.arg1 == 164) {
                    list.list2.processUpdateData(msg);
                }
                break;

            case 201: // '\311'
                if (msg.arg1 == 163) {
                    list.list1.showPrompt(msg);
                } else if (msg.arg1 == 164) {
                    list.list2.showPrompt(msg);
                }
                break;

            case 202: // '\312'
                if (msg.arg1 == 163) {
                    list.list1.processLock(msg);
                } else if (msg.arg1 == 164) {
                    list.list2.processLock(msg);
                }
                break;

            case 203: // '\313'
                if (msg.arg1 == 163) {
                    list.list1.processTimeout(msg);
                } else if (msg.arg1 == 164) {
                    list.list2.processTimeout(msg);
                }
                break;

            case 204: // '\314'
                if (msg.arg1 == 163) {
                    list.list1.processDisconnect(msg);
                } else if (msg.arg1 == 164) {
                    list.list2.processDisconnect(msg);
                }
                break;
        }
        super.handleMessage(msg);
    }
}

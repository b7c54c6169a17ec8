/*
 * Sends what 200 messages to queryLayout.procUnknownMsg and what 210 to queryLayout.procMessage,
 * then passes every message, including any other what, to the base handler.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Message;

class FundQueryHandler extends ActivityHandler {
    final FundQueryActivity fundQuery;

    FundQueryHandler(FundQueryActivity fundQuery, TradeBaseActivity activity) {
        super(activity);
        this.fundQuery = fundQuery;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                fundQuery.queryLayout.procUnknownMsg(msg);
                break;
            case 210:
                fundQuery.queryLayout.procMessage(msg);
                break;
        }
        super.handleMessage(msg);
    }
}

/*
 * Routes trade replies for the fund-keep screen. For what 200, arg1 54 goes to
 * keepLayout.procUnknownMsg and arg1 2 refreshes fundLayout; what 210 goes to
 * keepLayout.procMessage. Every message, handled or not, then reaches the base handler.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Message;

import obnonia.qlmobile.tools.Logger;

class FundKeepHandler extends ActivityHandler {
    final FundKeepActivity fundKeep;

    FundKeepHandler(FundKeepActivity fundKeep, TradeBaseActivity activity) {
        super(activity);
        this.fundKeep = fundKeep;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug("123", "----- FundKeepActivity ----- handleMessage======" + msg.what);
        switch (msg.what) {
            case 200:
                if (msg.arg1 == 54) {
                    fundKeep.keepLayout.procUnknownMsg(msg);
                    break;
                }
                if (msg.arg1 == 2) {
                    fundKeep.fundLayout.handleRefresh(msg);
                }
                break;
            case 210:
                fundKeep.keepLayout.procMessage(msg);
        }
        super.handleMessage(msg);
    }
}

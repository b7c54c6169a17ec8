/*
 * Routes messages for the holdings fund page by what: 200 to handleRefresh, 201 to showMessage,
 * 202 to showLockDialog, 203 to showTimeoutDialog and 204 to showDisconnectDialog. Other codes
 * reach only the base Handler.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

class TradeKeepFundHandler  extends Handler{
    final SH_TradeKeep_Fund keepFund;
    TradeKeepFundHandler(SH_TradeKeep_Fund parent){
        keepFund = parent;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                keepFund.handleRefresh(msg);
                break;
            case 201:
                keepFund.showMessage(msg);
                break;
            case 202:
                keepFund.showLockDialog(msg);
                break;
            case 203:
                keepFund.showTimeoutDialog(msg);
                break;
            case 204:
                keepFund.showDisconnectDialog(msg);
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}

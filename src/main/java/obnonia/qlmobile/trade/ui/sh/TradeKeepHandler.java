/*
 * Dispatches messages for the holdings activity to its stock or fund page. For 200 and 201, arg1
 * picks the page: 10 goes to stockPage and 2 goes to fundPage. Any other arg1 value is dropped.
 * Codes 202, 203, 204 and 210 go to stockPage whatever arg1 holds, so fundPage receives only 200
 * and 201 through this handler.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

class TradeKeepHandler extends Handler{
    final SH_TradeKeepActivity keepActivity;
    TradeKeepHandler(SH_TradeKeepActivity parent){
        keepActivity = parent;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                if (msg.arg1 == 10){
                    keepActivity.stockPage.procUnknownMsg(msg);
                } else if (msg.arg1 == 2){
                    keepActivity.fundPage.handleRefresh(msg);
                }
                break;
            case 201:
                if (msg.arg1 == 10){
                    keepActivity.stockPage.procRetError(msg);
                } else if (msg.arg1 == 2){
                    keepActivity.fundPage.showMessage(msg);
                }
                break;
            case 202:
                keepActivity.stockPage.procLock(msg);
                break;
            case 203:
                keepActivity.stockPage.procTimeout(msg);
                break;
            case 204:
                keepActivity.stockPage.procDisconnect(msg);
                break;
            case 210:
                keepActivity.stockPage.procMessage(msg);
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}

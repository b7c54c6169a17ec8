/*
 * Handler for TradeYLXXXGActivity that turns message 200 results into activity calls and then
 * passes every message, handled or not, to MessageHandler.handleMessage.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Message;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.MessageHandler;

class YlxxxgMessageHandler extends MessageHandler {
    final TradeYLXXXGActivity activity;

    YlxxxgMessageHandler(TradeYLXXXGActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                // For arg1 210 the payload is a QueryResult, rewound to its first row before
                // handleQueryResult reads it, after which the progress indicator closes.
                if (msg.arg1 == 210) {
                    QueryResult queryResult = (QueryResult) msg.obj;
                    queryResult.moveToFirst();
                    this.activity.handleQueryResult(queryResult);
                    this.activity.closeProgress();
                    break;
                } else if (msg.arg1 == 211) {
                    QueryResult modifyResult = (QueryResult) msg.obj;
                    modifyResult.moveToFirst();
                    this.activity.handleModifyResult(modifyResult);
                    this.activity.requestReserveInfo();
                    this.activity.closeProgress();
                    break;
                }
                break;
        }
        super.handleMessage(msg);
    }
}

/*
 * Routes trade messages for a query screen. Message ids 200 and 210 go to Fund_Query_Base's
 * handlers, and every message then also reaches ActivityHandler's own handling.
 */
package obnonia.qlmobile.view.fund;

import android.os.Message;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.fund.ActivityHandler;
import obnonia.qlmobile.trade.fund.TradeBaseActivity;

class QueryBaseMessageHandler extends ActivityHandler {

	final Fund_Query_Base base;
	QueryBaseMessageHandler(Fund_Query_Base base, TradeBaseActivity activity) {
		super(activity);
		this.base = base;
	}

	@Override
    public void handleMessage(Message message) {
        int msgId = message.what;
        
        switch (msgId) {
            case 200:
            	// Message 200 is acted on only when arg1 equals base.functionId; any other message
            	// 200 reaches only the superclass.
            	if (message.arg1 == base.functionId) {
            		Logger.debug("Fund_Query_Base", "MSG_UPDATE_DATA--->mMSGID = "
                            + base.functionId);
            		base.handleUpdateData(message);
            	}
            	break;
            case 210:
            	base.handleQueryResult(message);
                break;
        }
        
        super.handleMessage(message);
	}
}

/*
 * Dispatches messages for the IPO buy screen by their what code: 200 update data, 201 error
 * return, 202 lock, 203 timeout, 204 disconnect. arg1 is not checked, unlike in the list handler.
 * Unlisted codes are ignored, and every message is then passed to the base handler.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class TradeIPOBuyMessageHandler extends Handler {
    final TradeIPO_Buy buy;
    
    TradeIPOBuyMessageHandler(TradeIPO_Buy buy_)
    {
        buy = buy_;
    }
    
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 200: // '\310'
            buy.handleUpdateData(msg);
            break;
            
        case 201: // '\311'
            buy.handleRetError(msg);
            break;
            
        case 202: // '\312'
            buy.handleLock(msg);
            break;
            
        case 203: // '\313'
            buy.handleTimeout(msg);
            break;
            
        case 204: // '\314'
            buy.handleDisconnect(msg);
            break;
        }
        super.handleMessage(msg);
    }
}

/*
 * Routes messages by their what code to US_TradeBuySell_ChangeOrder_Base. 200 goes to the response
 * handler, 201 to the error handler, 202 to lock, 203 to timeout and 204 to disconnect, while 210
 * opens the detail view.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class ChangeOrderHandler extends Handler 
{
	final US_TradeBuySell_ChangeOrder_Base changeOrder;
	
	ChangeOrderHandler(US_TradeBuySell_ChangeOrder_Base base) {
		changeOrder = base;
	}
	
	public void handleMessage(Message msg) {
        switch (msg.what) {       
        case 200:
        	changeOrder.handleResponse(msg);
        break;
        
        case 201:
        	changeOrder.handleErrorMessage(msg);
        break;
        
        case 202:
        	changeOrder.handleLock(msg);
        break;

        case 203:
        	changeOrder.handleTimeout(msg);
        break;
        
        case 204:
        	changeOrder.handleDisconnect(msg);
        break; 
        
        case 210:
        	changeOrder.openDetail(msg);
		break;
        }

        // Every message, matched or not, is also passed on to the base Handler after the switch.
        super.handleMessage(msg);
    }
}

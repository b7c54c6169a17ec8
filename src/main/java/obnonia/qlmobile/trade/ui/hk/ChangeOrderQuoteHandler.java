/*
 * When a what-100 message arrives and app.codeQuotes holds at least one entry, the stock names on
 * the change-order screen are refreshed; any other message is ignored.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class ChangeOrderQuoteHandler extends Handler 
{
	final US_TradeBuySell_ChangeOrder_Base changeOrder;
	
	ChangeOrderQuoteHandler(US_TradeBuySell_ChangeOrder_Base base) {
		changeOrder = base;
	}
	
	public void handleMessage(Message msg) {
        switch (msg.what) {		
        case 100:
        	if (changeOrder.app.codeQuotes.size() >= 1) {
   	    		changeOrder.updateStockNames();
        	}
        break;	        
        }
    }
}

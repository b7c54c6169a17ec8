/*
 * When Enter is released, a stock quote is requested for the code in editCode; the key counts as
 * consumed only when that code is non-empty.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.KeyEvent;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class CodeKeyListener implements View.OnKeyListener {
	
	final US_TradeBuySell_SendOrder_Base sendOrder;
	
	CodeKeyListener(US_TradeBuySell_SendOrder_Base base) {
		sendOrder = base;
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ACTION_UP counts, so one Enter press sends one request rather than one for the down
		// event and one for the up event.
		if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
            String str = sendOrder.editCode.getText().toString();        
            if (str.length() > 0) {
            	Logger.debug("US_TradeBuySell_SendOrder_Base", "OnKeyListener 2, code = enter, str = " + str);
            	sendOrder.requestStockQuote(str);
            	return true;
            } else {
            	return false;  
            }
        }
        return false;
	}
	
}

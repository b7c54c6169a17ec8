/*
 * When the edit_code field loses focus and holds a non-empty code, a stock quote is requested for
 * it, the same request the Enter and Next handlers send.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.datong.R;

class CodeFocusChangeListener implements View.OnFocusChangeListener 
{	
	final US_TradeBuySell_SendOrder_Base sendOrder;
	
	CodeFocusChangeListener(US_TradeBuySell_SendOrder_Base base) {
		sendOrder = base;
	}
	
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.edit_code && !hasFocus) {
			String code = sendOrder.editCode.getText().toString();						    									
			if (code.length() > 0) {				
				sendOrder.requestStockQuote(code);
			}
		}
	}
}

/*
 * When the keyboard's Next action fires or an Enter key event arrives, a stock quote is requested
 * for the code typed in editCode, unless that code is empty.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import obnonia.qlmobile.tools.Logger;

class CodeEditorActionListener implements TextView.OnEditorActionListener 
{
	final US_TradeBuySell_SendOrder_Base sendOrder;
	
	CodeEditorActionListener(US_TradeBuySell_SendOrder_Base base) {
		sendOrder = base;
	}
	
	public boolean onEditorAction(TextView arg0, int actionId, KeyEvent keyEvent) {
		Logger.print("actionId="+actionId);
		if (actionId == EditorInfo.IME_ACTION_NEXT || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) { 
			Logger.print("--------------[146,20]开始获取行情----------------");
			String code = sendOrder.editCode.getText().toString();
			if (!TextUtils.isEmpty(code)) {				
				sendOrder.requestStockQuote(code);
			}
		}		 
		// Returning false leaves the event unconsumed, so the editor's default handling of the
		// action, such as moving focus for Next, still runs.
		return false;
	}
}

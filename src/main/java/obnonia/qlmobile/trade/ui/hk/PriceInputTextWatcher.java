/*
 * Watches the price field. It trims the input to at most three decimals; on any other change it
 * sets the price-step label, and for a price with no minus sign and a code entered it requests
 * account money.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class PriceInputTextWatcher implements TextWatcher
{	
	final US_TradeBuySell_SendOrder_Base sendOrder;
	
	PriceInputTextWatcher(US_TradeBuySell_SendOrder_Base base) {
		sendOrder = base;
	}
	
	public void afterTextChanged(Editable str) {
		String s = str.toString();
       int found = s.indexOf(".");
       // 最多保留三位小数
       if (found > 0 && s.length() - found - 1 > 3) {
       		// Deleting one character edits the Editable in place, which calls afterTextChanged
       		// again until three decimals remain. For example, 1.23456 becomes 1.2346, then 1.234,
       		// and that last pass takes the else branch.
       		str.delete(found + 4, found + 5);
       } else {
	       s = str.toString();
	       if (s.length() > 0) {
	       	if (s.contains("-")) {
	       		sendOrder.txtPriceDiff.setText("0");
			} else {
				 sendOrder.txtPriceDiff.setText("0.001"); 
				 String code = sendOrder.editCode.getText().toString().trim();
				 if (!TextUtils.isEmpty(code)) {
					 sendOrder.requestAccountMoney(code);
				}
			}
	       	 
	       } 		
       }
	}

	@Override
	public void beforeTextChanged(CharSequence str, int arg1, int arg2, int arg3)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count)
	{
	}
}

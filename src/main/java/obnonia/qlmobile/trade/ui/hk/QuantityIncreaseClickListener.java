/*
 * Raises the quantity field by orderFlag, the lot size the quote handler sets from the stock's
 * volume unit.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class QuantityIncreaseClickListener implements View.OnClickListener
{
	QuantityIncreaseClickListener(TradeBuySell_SendOrder_Base sendOrderBase) {
		this.base = sendOrderBase;
	}
	
	final TradeBuySell_SendOrder_Base base;
	
	@Override
	public void onClick(View v)
	{
		String modify_string_buynumber = base.amountEdit.getText().toString();
		
		// An empty field counts as 0.
		if (null == modify_string_buynumber || "".equals(modify_string_buynumber))
		{
			modify_string_buynumber = "0";
		}
		
		if (modify_string_buynumber.length() > 0)
		{
			// Example: 300 with orderFlag 100 shows 400. Non-numeric text makes parseLong throw
			// NumberFormatException, uncaught here.
			long step = Long.parseLong(modify_string_buynumber);
			step = step + base.orderFlag;
			base.amountEdit.setText(String.valueOf(step));
		}
	}
}

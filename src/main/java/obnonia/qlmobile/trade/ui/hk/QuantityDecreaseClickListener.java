/*
 * Lowers the quantity field by orderFlag, which the quote handler sets from the stock's volume
 * unit. The result never goes below 0.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class QuantityDecreaseClickListener implements View.OnClickListener
{
	QuantityDecreaseClickListener(TradeBuySell_SendOrder_Base sendOrderBase) {
		this.base = sendOrderBase;
	}
	
	final TradeBuySell_SendOrder_Base base;

	@Override
	public void onClick(View v)
	{
		String modify_string_buynumber = base.amountEdit.getText().toString();
		
		// An empty field counts as 0, so the length check below always passes.
		if (null == modify_string_buynumber || "".equals(modify_string_buynumber))
		{
			modify_string_buynumber = "0";
		}
		
		if (modify_string_buynumber.length() > 0)
		{
			// Example: 500 with orderFlag 100 gives 400, and 50 gives 0. Non-numeric text makes
			// parseLong throw NumberFormatException, which is not caught here.
			long step = Long.parseLong(modify_string_buynumber);
			if (step < 0)
			{
				base.amountEdit.setText("0");
			}
			else
			{
				step = step - base.orderFlag;
				if (step < 0)
				{
					step = 0;
				}
				
				base.amountEdit.setText(String.valueOf(step));
			}
		}
	}
}

/*
 * Lowers the price field by one step. The text is scaled to an integer count of 1/10000 units and
 * passed to roundAmount with false. The result is scaled back, floored at 0 and shown with three
 * decimals.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import java.text.DecimalFormat;

class PriceStepDownClickListener implements View.OnClickListener
{
	PriceStepDownClickListener(TradeBuySell_SendOrder_Base sendOrderBase) {
		this.base = sendOrderBase;
	}
	
	final TradeBuySell_SendOrder_Base base;

	@Override
	public void onClick(View v)
	{
		// An empty field is left unchanged.
		String modify_string_buyprice = base.priceEdit.getText().toString();
		if (modify_string_buyprice.length() > 0)
		{
			int step = 0;
			try
			{
				// Example: 12.5 becomes 125000, plus 1 gives 125001. Unparsable text leaves step
				// at 0.
				double input = Double.parseDouble(modify_string_buyprice);
				input = (int) (input * 10000);
				input+=1;
				step = (int) input;
			} catch (NumberFormatException e)
			{
				obnonia.qlmobile.tools.Logger.error("TradeBuySell_SendOrder_Base", "857");
			}
			
			double rounded = base.roundAmount(step, false);
			double result = rounded / 10000;
			// A negative result is shown as 0.
			if (result < 0)
			{
				result = 0;
			}
			String buyprice = String.valueOf(result);
			// DecimalFormat rounds half-even by default and uses the default locale's symbols.
			DecimalFormat df = new DecimalFormat("0.000");
			modify_string_buyprice = df.format(result);
			
			base.priceEdit.setText(modify_string_buyprice);
		}
	}
}

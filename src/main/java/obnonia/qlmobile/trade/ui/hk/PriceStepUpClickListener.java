/*
 * Raises the price field by one step. The text is scaled to 1/10000 units and passed to
 * roundAmount with true. The result is scaled back and shown with three decimals.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import java.text.DecimalFormat;

class PriceStepUpClickListener implements View.OnClickListener
{
	PriceStepUpClickListener(TradeBuySell_SendOrder_Base sendOrderBase) {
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
				// Example: 0.5 becomes 5000, plus 1 gives 5001. Unparsable text leaves step at 0.
				double input = Double.parseDouble(modify_string_buyprice);
				input = (int) (input * 10000);
				input++;
				step = (int) input;
			} catch (NumberFormatException e)
			{
				obnonia.qlmobile.tools.Logger.error("TradeBuySell_SendOrder_Base", "897");
			}
			
			double rounded = base.roundAmount(step, true);
			double result = rounded / 10000;
			String buyprice = String.valueOf(result);
			// DecimalFormat rounds half-even by default and uses the default locale's symbols.
			DecimalFormat df = new DecimalFormat("0.000");
			modify_string_buyprice = df.format(result);
			
			base.priceEdit.setText(modify_string_buyprice);
		}
	}
}

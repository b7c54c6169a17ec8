/*
 * Raises the owner's price by one unit and writes it back with two decimals through setPrice.
 * Unlike the decrease button, it never checks the result.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.TextUtil;

class PriceIncreaseClickListener implements View.OnClickListener{
	final RR_TradeBuySell_ZJHK owner;

	PriceIncreaseClickListener(RR_TradeBuySell_ZJHK b)
	{
		owner = b;
	}
	public void onClick(View v) {
		String text = owner.editTradePrice.getText().toString();
		if (text.length() > 0) {
			// This sets the shared decimal limit to 2 for PriceTextWatcher as well. All three
			// pattern branches give "0.00".
			owner.priceDotLen = 2;
			double price = TextUtil.toDouble(text);
			// "10.5" becomes 11.5 and is formatted as "11.50".
			price += 1;
			String priceDot = new String();
			if (owner.priceDotLen == 2) {
				priceDot = "0.00";
			} else if (owner.priceDotLen == 3) {
				priceDot = "0.00";
			} else if (owner.priceDotLen == 4) {
				priceDot = "0.00";
			}
			DecimalFormat df = new DecimalFormat(priceDot);
			String dotStr = df.format(price);
			owner.setPrice(dotStr + "");
		}
	}
}

/*
 * Lowers the owner's price by one unit and writes it back with two decimals through setPrice.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.TextUtil;

class PriceDecreaseClickListener implements View.OnClickListener{
	final RR_TradeBuySell_ZJHK owner;
	PriceDecreaseClickListener(RR_TradeBuySell_ZJHK b)
	{
		owner = b;
	}
	public void onClick(View v) {
		String text = owner.editTradePrice.getText().toString();
		if (text.length() > 0) {
			// priceDotLen is reset to 2 on every press, so the "0.00" pattern is always the one
			// used. This value also sets how many decimals PriceTextWatcher allows.
			owner.priceDotLen = 2;
			double price = TextUtil.toDouble(text);
			// The step is one whole unit, so "10.5" becomes "9.50". Non-numeric text reads as zero.
			price -= 1;
			String priceDot = new String();
			if (owner.priceDotLen == 2) {
				priceDot = "0.00";
			} else if (owner.priceDotLen == 3) {
				priceDot = "0.00";
			} else if (owner.priceDotLen == 4) {
				priceDot = "0.00";
			}
			// A result below zero, or equal to owner.zeroValueRight, is dropped and the price
			// stays as it was. For example, 0.50 would become -0.50, so it is not applied.
			if(price >= 0 && price != owner.zeroValueRight.doubleValue()){
				DecimalFormat df = new DecimalFormat(priceDot);
				String dotStr = df.format(price);
				owner.setPrice(dotStr);
			}
		}
	}
}

/*
 * Lowers the owner's trade amount by one lot when its text is not empty. The result never goes
 * below zero.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class MinusClickListener implements View.OnClickListener{
	final RR_TradeBuySell_ZJHK owner;

	MinusClickListener(RR_TradeBuySell_ZJHK b)
	{
		owner = b;
	}
	public void onClick(View arg0) {
		String num = owner.editTradeAmount.getText().toString();
		if (num.length() > 0) {
			int iMaxStockNum = 0;
			try {
				iMaxStockNum = Integer.parseInt(num);
			} catch (Exception e) {
				double h = Double.parseDouble(num);
				iMaxStockNum = (int) h;
			}
			if (iMaxStockNum < 0) {
				owner.editTradeAmount.setText("0");
			} else {
				// With lotSize 100, 250 becomes 150 and 50 becomes 0. Decimal text is truncated
				// first, so "250.7" also gives 150.
				iMaxStockNum = iMaxStockNum - owner.lotSize;
				if (iMaxStockNum < 0) {
					iMaxStockNum = 0;
				}
				owner.editTradeAmount.setText(iMaxStockNum + "");
			}
		}		
	}
}

/*
 * Raises the owner's trade amount by one lot when its text is not empty.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import obnonia.qlmobile.tools.TextUtil;

class PlusClickListener implements View.OnClickListener{
	final RR_TradeBuySell_ZJHK owner;

	PlusClickListener(RR_TradeBuySell_ZJHK b)
	{
		owner = b;
	}
	public void onClick(View arg0) {
      String text = owner.editTradeAmount.getText().toString();
		if (text.length() > 0) {
			int num = 0;
			int num2= 0;
			try {
				// If either text is not an integer, both values are read again as decimals and
				// truncated. So "300.5" counts as 300.
				num = Integer.parseInt(text);
				num2 = Integer.parseInt(owner.txtAmountMax.getText().toString());
			} catch (Exception e) {
				Double h = Double.parseDouble(text);
				num = (int) h.doubleValue();
				num2 = (int) TextUtil.toDouble(owner.txtAmountMax.getText().toString());
			}
			// With lotSize 100, "300" becomes "400". The result is written back as a whole number.
			num = num + owner.lotSize ;

			owner.editTradeAmount.setText(num + "");
		}
	}
}

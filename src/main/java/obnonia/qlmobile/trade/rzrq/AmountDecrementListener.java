/*
 * Lowers the amount field by one lot when clicked, never going below zero; an empty field is left
 * unchanged.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class AmountDecrementListener implements View.OnClickListener {

	final RR_TradeBuySell_ZJHQ owner;

	AmountDecrementListener(RR_TradeBuySell_ZJHQ r) {
		owner = r;
	}
	
	@Override
	public void onClick(View view) {
		String s = owner.amountEdit.getText().toString();
		if (s.length() > 0) {
			int num;
			try {
				num = Integer.parseInt(s);
			} catch (Exception e) {
				// A non-integer amount is parsed as a decimal and truncated, so "250.7" becomes
				// 250; a non-numeric string makes parseDouble throw out of onClick.
				double dnum = Double.parseDouble(s);
				num = (int) dnum;
			}

			int ret;
			if (num < 0)
				owner.amountEdit.setText("0");
			else {
				// Example with a lot size of 100: 250 becomes 150, while 50 gives -50 and is
				// clamped to 0.
				ret = num - owner.lotSize;
				if (ret < 0)
					ret = 0;
				owner.amountEdit.setText(String.valueOf(ret));
			}

		}

	}

}

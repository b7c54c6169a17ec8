/*
 * Raises the amount field by one lot when clicked, but only while the result stays within the
 * maximum shown in maxAmountView.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class AmountIncrementListener implements View.OnClickListener {

	final RR_TradeBuySell_ZJHQ owner;

	AmountIncrementListener(RR_TradeBuySell_ZJHQ r) {
		owner = r;
	}
	
	@Override
	public void onClick(View view) {
		String s = owner.amountEdit.getText().toString();
		if (s.length() > 0) {

			int num;
			int max = Integer.MAX_VALUE;
			try {
				num = Integer.parseInt(s);
				// If either parse fails, the catch re-parses both as decimals and truncates them;
				// if the maximum still cannot be parsed, max stays at Integer.MAX_VALUE and the
				// step is not capped.
				max = Integer.parseInt(owner.maxAmountView.getText().toString());
			} catch (Exception e) {
				double dnum = Double.parseDouble(s);
				num = (int) dnum;

				try {
					max = (int) Double.parseDouble(owner.maxAmountView
							.getText().toString());
				} catch (NumberFormatException e2) {
				}
			}

			// Steps up by one lot, without passing the maximum. An empty field is left as is.
			int ret = num + owner.lotSize <= max ? num + owner.lotSize : num;

			// Example with a lot size of 100 and a maximum of 350: 200 becomes 300, but 300 stays
			// 300.
			owner.amountEdit.setText(String.valueOf(ret));

		}
	}

}

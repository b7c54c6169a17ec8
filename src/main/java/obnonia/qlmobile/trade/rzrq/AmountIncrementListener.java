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
			try {
				num = Integer.parseInt(s);
				Integer.parseInt(owner.maxAmountView.getText().toString());
			} catch (Exception e) {
				double dnum = Double.parseDouble(s);
				num = (int) dnum;

				Double.parseDouble(owner.maxAmountView
						.getText().toString());
			}

			// Steps up by one lot. The maximum is parsed but never compared, so the result is not
			// capped by it. An empty field is left as is.
			int ret = num + owner.lotSize;

			owner.amountEdit.setText(String.valueOf(ret));

		}
	}

}

/*
 * Sets the amount seek bar to a quarter, half, three quarters or all of the maximum in
 * maxAmountView, depending on which level button was clicked, and highlights that button. The
 * clicked button is remembered in amountLevel0Button so the next click can reset its background
 * first. Progress is set as the share count divided by 100, matching the bar maximum that
 * TradeBuySellHandler sets.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.Button;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

class AmountPercentClickListener implements View.OnClickListener {

	final RR_TradeBuySell_ZJHQ owner;

	AmountPercentClickListener(RR_TradeBuySell_ZJHQ r) {
		owner = r;
	}

	@Override
	public void onClick(View view) {
		int i = 0;
		int ret;

		try {
			i = Integer.parseInt(owner.maxAmountView.getText().toString());
		} catch (Exception e) {
			// A non-integer maximum is truncated; a non-numeric one makes parseDouble throw out of
			// onClick.
			double dnum = Double.parseDouble(owner.maxAmountView.getText()
					.toString());
			i = (int) dnum;
		}

		// A zero or negative maximum only resets the bar and leaves the button highlights
		// unchanged.
		if (i <= 0) {
			Logger.warn("RR_TradeBuySell_ZJHQ", "button_amount_lv_Listener->num<0!");
			owner.amountSeekBar.setProgress(0);
		} else {
			// 按比例取数量，不足一手向上取整到百股
			if (view == owner.amountLevel1Button) {
				ret = i / 4;
				int mod = ret % 100;
				if (mod > 0) {
					// Example: a maximum of 1000 gives 250, remainder 50, so it is rounded up to
					// 300 and progress becomes 3.
					ret = (ret / 100 + 1) * 100;

				}
			} else if (view == owner.amountLevel2Button) {
				ret = i / 2;
				int mod = ret % 100;
				if (mod > 0) {
					ret = (ret / 100 + 1) * 100;

				}
			} else if (view == owner.amountLevel3Button) {
				ret = i * 3 / 4;
				int mod = ret % 100;
				if (mod > 0) {
					ret = (ret / 100 + 1) * 100;
				}
			} else if (view == owner.amountLevel4Button) {
				// The full maximum is not rounded, so 1234 gives progress 12.
				ret = i;

			} else
				ret = 0;

			Logger.info("RR_TradeBuySell_ZJHQ", "num = " + i + ", ret = " + ret);

			if (owner.amountLevel0Button != null)
				owner.amountLevel0Button
						.setBackgroundResource(R.drawable.sh_trade_check_n);
			view.setBackgroundResource(R.drawable.sh_trade_check_d);
			owner.amountLevel0Button = (Button) view;

			owner.amountSeekBar.setProgress(ret / 100);

		}
	}

}

/*
 * When one of four amount buttons is pressed, this takes the maximum amount shown on the owner
 * form and moves the owner's seek bar to a quarter, half, three quarters or all of it. Each seek
 * bar step is 100. The pressed button is highlighted, and the one pressed before it goes back to
 * the normal look.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.Button;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;

class AmountFractionClickListener implements View.OnClickListener {

	final RR_TradeBuySell_ZJHK owner;
	AmountFractionClickListener(RR_TradeBuySell_ZJHK b)
	{
		owner = b;
	}
	public void onClick(View v) {
		int num = 0;
		try {
			// Decimal text falls back to a double and is truncated, so "1234.9" gives 1234.
			// Non-numeric text counts as 0.
			num = Integer.parseInt(owner.txtAmountMax.getText().toString()); 
		} catch (Exception e) {
			num = (int) TextUtil.toDouble(owner.txtAmountMax.getText().toString());
		}
		if (num > 0) {
			int ret = 0;
				if (v == owner.buttonAmountLv1)
				{
					// Integer division, then rounding up to the next whole hundred, so the result
					// is never below the exact fraction. For example, num 1234 gives 308, which
					// rounds up to 400, so progress is 4.
					ret = num / 4;
					if (ret % 100 > 0) {
						ret = (ret/100 + 1) * 100;
					}
				}
				else if (v == owner.buttonAmountLv2)
				{
					ret = num / 2;
					if (ret % 100 > 0) {
						ret = (ret/100 + 1) * 100;
					}
				}
				else if (v == owner.buttonAmountLv3)
				{
					ret = num * 3 / 4;
					if (ret % 100 > 0) {
						ret = (ret/100 + 1) * 100;
					}
				}
				else if (v == owner.buttonAmountLv4)
				{
					// The full amount is not rounded, so 1234 gives progress 12 and the last 34
					// are dropped.
					ret = num * 1;
				}
				Logger.debug("RR_TradeBuySell_ZJHK", "num = " + num + ", ret = " + ret);
				// buttonExtra remembers the last pressed button so that only one button is
				// highlighted at a time; it is null before the first press.
				if (owner.buttonExtra != null) {
					owner.buttonExtra.setBackgroundResource(R.drawable.sh_trade_check_n);
				}
				v.setBackgroundResource(R.drawable.sh_trade_check_d);
				owner.buttonExtra = (Button) v;
			owner.seekBar.setProgress(ret / 100);
			
		} else {
			Logger.error("RR_TradeBuySell_ZJHK", "button_amount_lv_Listener->num<0!");
			// A maximum of zero or less, or text that cannot be read, resets the bar to 0.
			owner.seekBar.setProgress(0 / 100);
		}
	}

}

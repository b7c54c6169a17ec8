package obnonia.qlmobile.trade.ui.sh;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Amount field watcher of the order ticket: a typed whole number of lots moves the seek bar, which
 * counts lots. Other text leaves the bar where it is.
 */
class AmountWatcher implements TextWatcher {
	final SH_TradeBuySell_SendOrder_Base activity;

	AmountWatcher(SH_TradeBuySell_SendOrder_Base activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		if (activity.amountSeekBar == null)
			return;
		try {
			int amount = Integer.parseInt(s.toString());
			if (amount % activity.lotSize == 0 && amount / activity.lotSize != activity.amountSeekBar.getProgress())
				activity.amountSeekBar.setProgress(amount / activity.lotSize);
		} catch (NumberFormatException e) {
		}
	}
}

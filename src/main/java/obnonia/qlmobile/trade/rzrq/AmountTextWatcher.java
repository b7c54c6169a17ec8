package obnonia.qlmobile.trade.rzrq;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SeekBar;

/**
 * Amount field watcher of the collateral-transfer and direct stock-repayment forms: a typed whole
 * number of lots moves the seek bar, which counts lots. Other text leaves the bar where it is.
 */
class AmountTextWatcher implements TextWatcher {

	final RR_TradeBuySell_DBPHZ dbphzPage;
	final RR_TradeBuySell_ZJHQ zjhqPage;

	AmountTextWatcher(RR_TradeBuySell_DBPHZ p) {
		dbphzPage = p;
		zjhqPage = null;
	}

	AmountTextWatcher(RR_TradeBuySell_ZJHQ p) {
		dbphzPage = null;
		zjhqPage = p;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		SeekBar seekBar = dbphzPage != null ? dbphzPage.amountSeekBar : zjhqPage.amountSeekBar;
		int lotSize = dbphzPage != null ? dbphzPage.lotSize : zjhqPage.lotSize;
		// The watcher is attached before the seek bar is looked up.
		if (seekBar == null)
			return;
		try {
			int amount = Integer.parseInt(s.toString());
			if (amount % lotSize == 0 && amount / lotSize != seekBar.getProgress())
				seekBar.setProgress(amount / lotSize);
		} catch (NumberFormatException e) {
		}
	}
}

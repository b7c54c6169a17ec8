package obnonia.qlmobile.trade.ui.sh;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Price field watcher of the order ticket: a changed price asks again for the maximum amount,
 * which depends on it. sendQueryMaxNum skips an empty price or "0".
 */
class PriceWatcher implements TextWatcher {
	final SH_TradeBuySell_SendOrder_Base activity;

	PriceWatcher(SH_TradeBuySell_SendOrder_Base activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// A code must be entered, or there is nothing to ask the maximum for.
		if (activity.codeEdit != null && activity.codeEdit.getText().length() > 0)
			activity.sendQueryMaxNum();
	}
}

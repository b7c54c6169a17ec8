package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.tools.Logger;

class StockChoiceListener implements DialogInterface.OnClickListener {

	final RR_TradeBuySell_ZJHQ owner;
	private QueryResult entries;
	private int selectedIndex;

	public StockChoiceListener(RR_TradeBuySell_ZJHQ r, QueryResult qr) {
		owner = r;
		selectedIndex = 0;
		this.entries = qr;
	}

	/**
	 * List taps (which >= 0) only record the index. The positive button applies it, and
	 * defaults to the first row if nothing was tapped.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (which >= 0) {
			Logger.debug("RR_TradeBuySell_ZJHQ", "index:" + selectedIndex);
			this.selectedIndex = which;
		} else if (which == DialogInterface.BUTTON_POSITIVE && entries != null) {
			owner.applyStockSelection(entries, selectedIndex);
		}
	}
}

/*
 * Clears the owner's inputs, then requests a fresh asset summary. The query handler is set on the
 * trade adapter first so that the reply reaches it.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final RR_TradeBuySell_ZJHQ owner;

	SubmitClickListener(RR_TradeBuySell_ZJHQ r) {
		owner = r;
	}

	public void onClick(View view) {

		owner.clearInputs();
		owner.app.tradeAdapter
			.setHandler(owner.queryHandler);
		owner.app.tradeAdapter.requestAssetSummary(0);
	}
}

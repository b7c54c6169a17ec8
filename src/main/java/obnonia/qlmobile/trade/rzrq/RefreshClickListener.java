package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class RefreshClickListener implements View.OnClickListener{
	final RR_TradeBuySell_ZJHK owner;
	RefreshClickListener(RR_TradeBuySell_ZJHK b)
	{
		owner = b;
	}
	public void onClick(View v) {
		// The form is reset first, then the reply handler is registered again and the trade
		// connection started, the same order used after a successful order.
		owner.resetForm();

		owner.app.tradeAdapter.setHandler( owner.responseHandler );
		owner.app.tradeAdapter.requestAssetSummary(0);
	}
}

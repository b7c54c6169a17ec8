package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class StockRepayMoreClickListener implements View.OnClickListener {

	final RR_TradeBuySell_ZJHQ owner;

	StockRepayMoreClickListener(RR_TradeBuySell_ZJHQ r) {
		owner = r;
	}
	
	@Override
	public void onClick(View view) {
		// Prefers the buy/sell activity; both open the short-sale debts for picking (type 1). It
		// falls back to the rzrq tab host only when that activity is absent, and does nothing if
		// both are missing.
		if (owner.app.rzrqBuySell != null) {
			Logger.info("RR_TradeBuySell_ZJHQ",
					"m_button_more_code_Listener--->mMyApp.mRR_TradeBuySellActivity");
			owner.app.rzrqBuySell.showTab(1);
		} else {
			if (owner.app.tradeTabHostRzrq != null) {
				Logger.info("RR_TradeBuySell_ZJHQ",
						"m_button_more_no_Listener--->mMyApp.mTradeTabHost_RZRQ");
				owner.app.tradeTabHostRzrq.showTab(1);
			}
		}
	}

}

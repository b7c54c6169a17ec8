package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class SellOrderBackClickListener implements View.OnClickListener {
	final SH_TradeBuySell_SellOrder activity;

	SellOrderBackClickListener(SH_TradeBuySell_SellOrder shtradebuysell_sellorder) {
		activity = shtradebuysell_sellorder;
	}

	@Override
	public void onClick(View view) {
		// Acts only when keepStockLoaded is set; otherwise the click does nothing.
		if (activity.keepStockLoaded) {
			Logger.debug("SH_Sell", "Back--->Keep Stock");
			// Mode 5 uses secondaryTradeView and every other mode primaryTradeView; both show page
			// 11 and select tab 0.
			if (activity.app.tradeState.mode == 5) {
				activity.app.secondaryTradeView.showPage(11, activity.app.secondaryTradeView.currentPage);
				activity.app.secondaryTradeView.pager.select(0);
			} else {
				activity.app.primaryTradeView.showPage(11, activity.app.primaryTradeView.currentPage);
				activity.app.primaryTradeView.pager.select(0);
			}
		}
	}
}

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
			// Account attribute 5 (margin) goes back to the margin holdings, every other one to the
			// A-share holdings; both show page 11 and select the first tab.
			if (activity.app.selectedAccountAttr.count == 5) {
				activity.app.rzrqKeepActivity.switchView(11, activity.app.rzrqKeepActivity.pagerLayout);
				activity.app.rzrqKeepActivity.clickTab(activity.app.rzrqKeepActivity.tabButton1);
			} else {
				activity.app.shTradeKeepActivity.switchPage(11, activity.app.shTradeKeepActivity.pagerLayout);
				activity.app.shTradeKeepActivity.clickTab(activity.app.shTradeKeepActivity.tabButton1);
			}
		}
	}
}

package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class MoreClickListener implements View.OnClickListener{
	final RR_TradeBuySell_ZJHK owner;
	MoreClickListener(RR_TradeBuySell_ZJHK b)
	{
		owner = b;
	}
	public void onClick(View arg0) {
		// tradeActivity is preferred over tradeTabHost, and both switch to tab index 3. If neither
		// is set, nothing happens.
		if (null != owner.app.tradeActivity) {
			Logger.debug("RR_TradeBuySell_ZJHK", "m_button_more_no_Listener--->mMyApp.mRR_TradeBuySellActivity");
			owner.app.tradeActivity.showTab(3);
		}
		else if(null!= owner.app.tradeTabHostTrade)
		{
			Logger.debug("RR_TradeBuySell_ZJHK", "m_button_more_no_Listener--->mMyApp.mTradeTabHost_RZRQ");
			owner.app.tradeTabHostTrade.showTab(3);
		}
	}
}

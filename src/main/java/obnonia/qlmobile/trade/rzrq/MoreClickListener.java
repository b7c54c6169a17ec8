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
		// The buy/sell activity is preferred over the rzrq tab host, and both open the financing
		// details for picking (type 3). If neither is set, nothing happens.
		if (null != owner.app.rzrqBuySell) {
			Logger.debug("RR_TradeBuySell_ZJHK", "m_button_more_no_Listener--->mMyApp.mRR_TradeBuySellActivity");
			owner.app.rzrqBuySell.showTab(3);
		}
		else if(null!= owner.app.tradeTabHostRzrq)
		{
			Logger.debug("RR_TradeBuySell_ZJHK", "m_button_more_no_Listener--->mMyApp.mTradeTabHost_RZRQ");
			owner.app.tradeTabHostRzrq.showTab(3);
		}
	}
}

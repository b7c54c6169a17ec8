/*
 * Refresh button listener that clears the app's skipNextQuery flag, reloads the page's
 * configuration and then calls sendRequest(1).
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class IPORefreshClickListener implements View.OnClickListener
{
	IPORefreshClickListener(TradeIPO_Appliable ipoAppliable) {
		this.appliable = ipoAppliable;
	}
	
	final TradeIPO_Appliable appliable;

	@Override
	public void onClick(View v)
	{
		appliable.app.skipNextQuery = false;
		appliable.loadConfig();
		appliable.sendRequest(1);
	}
}

/*
 * Forwards each click, with the clicked view, to the IPO activity's clickTab method.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class IPOTabClickListener implements View.OnClickListener
{
	IPOTabClickListener(TradeIPOActivity ipoActivity) {
		this.activity = ipoActivity;
	}
	
	final TradeIPOActivity activity;

	@Override
	public void onClick(View v)
	{
		activity.clickTab(v);
	}
}

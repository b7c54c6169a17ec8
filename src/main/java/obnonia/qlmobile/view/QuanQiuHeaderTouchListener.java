/*
 * Switches the shown market when a different market tab is picked, logging an analytics event for
 * the first two tabs when enabled.
 */
package obnonia.qlmobile.view;

import android.view.View;

import analytics.AnalyticsAgent;

class QuanQiuHeaderTouchListener implements TabSelectCallback
{
	final Ctrl_StockSort_QuanQiu quanQiuSort;
	
	QuanQiuHeaderTouchListener(Ctrl_StockSort_QuanQiu quanQiuSort)
	{
		this.quanQiuSort = quanQiuSort;
	}
	
	@Override
	public boolean onTabSelected(View tabView, int idx, int marketId,
			String marketString)
	{
		// Reselecting the current tab skips both the event and the market change; the result is
		// false either way.
		if(quanQiuSort.marketIndex != idx)
		{
			quanQiuSort.marketIndex = idx;
			if(quanQiuSort.app.talkingDataEnabled)
			{
				switch(idx)
				{
				case 0:
					AnalyticsAgent.onEvent(quanQiuSort.context,"tg-hq-qqsc", "qqzs");
					break;
				case 1:
					AnalyticsAgent.onEvent(quanQiuSort.context, "tg-hq-qqsc", "gjwh");
					break;
				}
			}
			
			quanQiuSort.changeMarket(marketId);
		}
		return false;
	}
}

package obnonia.qlmobile.ui;

import android.view.View;

import analytics.AnalyticsAgent;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.view.TabSelectCallback;

/**
 * Reacts to the stock list's tab bar. Pages 0 and 1 show the list and set requestId to 1001 or
 * 1002. They then reset the view, rebuild config and header, clear sorting and reload. Page 2
 * hides the list and shows the radar view, which is given the helper handler and sent the user's
 * stock list string. Each page logs an analytics event when that is enabled.
 */
class StockMenuListener implements TabSelectCallback
{
	final MyStockList	stockList;

	StockMenuListener(MyStockList stockList)
	{
		this.stockList = stockList;
	}

	@Override
	public boolean onTabSelected(View v, int preIndex, int pageIndex, String title)
	{
		if (pageIndex == 0)
		{
			if (((QLMobile) stockList.getApplication()).talkingDataEnabled)
				AnalyticsAgent.onEvent(stockList, "tg-zxg", "hq");
			stockList.stockListLayout.setVisibility(View.VISIBLE);
			stockList.radarView.setVisibility(View.GONE);

			stockList.requestId = 1001;
			stockList.listView.reset();
			stockList.initConfig();

			stockList.buildHeader();
			stockList.resetSortState();
			stockList.reloadList(1);
		}
		else if (pageIndex == 1)
		{
			if (((QLMobile) stockList.getApplication()).talkingDataEnabled)
				AnalyticsAgent.onEvent(stockList, "tg-zxg", "zl");
			// Without rights, page 1 only shows a login dialog and returns true, leaving the view
			// and pageIndex unchanged.
			if (stockList.app.rightsAc == 0)
			{
				String info = stockList.app.getRightsLabel();
				DialogHelper.showLoginDialog(stockList.app, stockList.context, "提示", info); // 提示登陆
				return true;
			}

			stockList.stockListLayout.setVisibility(View.VISIBLE);
			stockList.radarView.setVisibility(View.GONE);

			stockList.requestId = 1002;
			stockList.listView.reset();
			stockList.initConfig();

			stockList.buildHeader();
			stockList.resetSortState();
			stockList.reloadList(1);
		}
		else if (pageIndex == 2)
		{
			if (((QLMobile) stockList.getApplication()).talkingDataEnabled)
				AnalyticsAgent.onEvent(stockList, "tg-zxg", "zx");

			// 显示雷达
			stockList.stockListLayout.setVisibility(View.GONE);
			stockList.radarView.setVisibility(View.VISIBLE);
			stockList.radarView.showList();
			stockList.radarView.setHandler(stockList.helper);

			stockList.radarView.sendRequest(stockList.getMyStockListString(), 0, 200);
		}

		// Any page index is recorded here, though only pages 0 to 2 change the view.
		stockList.pageIndex = pageIndex;
		return false;
	}
}

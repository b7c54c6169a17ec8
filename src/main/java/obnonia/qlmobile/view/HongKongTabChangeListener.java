/*
 * Handles tab selection on the Hong Kong screen. A change of index is recorded in currentTab,
 * reported to AnalyticsAgent under "tg-hq-gg" for indexes 0 to 6 when app.talkingDataEnabled is
 * set, and passed to updateTab as the tab ID; false is returned in every case.
 */
package obnonia.qlmobile.view;

import android.view.View;

import analytics.AnalyticsAgent;

class HongKongTabChangeListener implements TabSelectCallback {
	final Ctrl_StockSort_HongKong owner;

	HongKongTabChangeListener(
			Ctrl_StockSort_HongKong ctrl_StockSort_HongKong) {
		owner = ctrl_StockSort_HongKong;
	}

	@Override
	public boolean onTabSelected(View view, int index, int tabID, String label) {
		// Reselecting the current tab sends no event and does not call updateTab.
		if (owner.currentTab != index) {
			owner.currentTab = index;

			if (owner.app.talkingDataEnabled) {
				switch (index) {
					case 0:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-gg", "zs");
						break;
					case 1:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-gg", "zb");
						break;
					case 2:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-gg", "cyb");
						break;
					case 3:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-gg", "wl");
						break;
					case 4:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-gg", "lx");
						break;
					case 5:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-gg", "gq");
						break;
					case 6:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-gg", "hc");
						break;
					default:
						break;

				}
			}

			owner.updateTab(tabID);
		}
		return false;
	}
}

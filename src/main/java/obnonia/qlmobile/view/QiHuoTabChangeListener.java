/*
 * Handles tab selection on the futures screen. When the index differs from currentTab it is
 * recorded, reported to AnalyticsAgent under "tg-hq-qh" for indexes 0 to 10 if
 * app.talkingDataEnabled is set, and the tab ID is passed to updateTab.
 */
package obnonia.qlmobile.view;

import android.view.View;

import analytics.AnalyticsAgent;

class QiHuoTabChangeListener implements TabSelectCallback {
	final Ctrl_StockSort_QiHuo owner;

	QiHuoTabChangeListener(
			Ctrl_StockSort_QiHuo ctrl_StockSort_QiHuo) {
		owner = ctrl_StockSort_QiHuo;
	}

	@Override
	public boolean onTabSelected(View view, int index, int tabID, String label) {
		// Reselecting the current tab does nothing, so no repeat event is sent.
		if (owner.currentTab != index) {
			owner.currentTab = index;

			if (owner.app.talkingDataEnabled) {
				switch (index) {
					case 0:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-qh", "zjqz");
						break;
					case 1:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-qh", "shsp");
						break;
					case 2:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-qh", "dlsp");
						break;
					case 3:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-qh", "zzsp");
						break;
					case 4:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-qh", "ldjs");
						break;
					case 5:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-qh", "zjgg");
						break;
					case 6:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-qh", "nysp");
						break;
					case 7:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-qh", "nysy");
						break;
					case 8:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-qh", "ldjs");
						break;
					case 9:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-qh", "nyqh");
						break;
					case 10:
						AnalyticsAgent.onEvent(owner.context, "tg-hq-qh", "gjs");
						break;
					// Indexes beyond 10 send no event but still reach updateTab.
					default:
						break;
				}
			}

			owner.updateTab(tabID);
		}
		// Returns false whether or not the tab changed.
		return false;
	}
}

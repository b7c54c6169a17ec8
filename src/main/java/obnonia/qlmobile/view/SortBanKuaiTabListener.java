/*
 * Tab callback for the board sort view. Choosing a different tab returns the view to its list page
 * if needed, records the new tab index, logs an analytics event when enabled, and switches the
 * market with indexNew.
 */
package obnonia.qlmobile.view;

import android.view.View;

import analytics.AnalyticsAgent;

/**
 * Listener: switch between board sector tabs.
 *
 */
class SortBanKuaiTabListener implements TabSelectCallback {
    final Ctrl_StockSort_BanKuai sortView;

    SortBanKuaiTabListener(Ctrl_StockSort_BanKuai sortView) {
        this.sortView = sortView;
    }

    @Override
    public boolean onTabSelected(View tab, int tabIndex, int indexNew, String boardName) {

        // Reselecting the current tab does nothing.
        if (sortView.sortIndex != tabIndex) {

            // Any view other than 0 is switched back to 0 and re-initialised before the tab index
            // changes.
            if (sortView.viewType != 0) {
                sortView.switchToView(0, false);
                sortView.initConfig();
            }

            sortView.sortIndex = tabIndex;

            if (sortView.app.talkingDataEnabled) {
                // Tabs beyond 3 send no event.
                switch (tabIndex) {
                    case 0:
                        AnalyticsAgent.onEvent(sortView.context, "tg-hq-bk", "all");
                        break;
                    case 1:
                        AnalyticsAgent.onEvent(sortView.context, "tg-hq-bk", "yybk");
                        break;
                    case 2:
                        AnalyticsAgent.onEvent(sortView.context, "tg-hq-bk", "dybk");
                        break;
                    case 3:
                        AnalyticsAgent.onEvent(sortView.context, "tg-hq-bk", "gnbk");
                        break;
                    default:
                        break;
                }
            }

            sortView.onMarketChanged(indexNew);
        }

        // False is returned in both cases.
        return false;
    }
}

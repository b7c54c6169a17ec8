/*
 * Reacts to a market tab selection on the sort list, taking forestId as the market index. Only a
 * change of that index updates marketIndex, may log an analytics event, and reloads the list. The
 * callback always returns false.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.view.TabSelectCallback;

class ZhuliSortSelectionListener implements TabSelectCallback {
	final ZhuliSortList sortList;
	ZhuliSortSelectionListener(ZhuliSortList sortList) {
		this.sortList = sortList;
	}
	@Override
	public boolean onTabSelected(View view, int forestId, int treeId, String name) {
        int index = forestId;
        if (sortList.marketIndex != index) {
            sortList.marketIndex = index;

            // Only a changed index with analyticsEnabled reaches AnalyticsAgent.onEvent, each index 0 to 10
            // with its own tag; other indexes send nothing.
            if (sortList.app.talkingDataEnabled) {
                switch (index) {
                    case 0:
                    	analytics.AnalyticsAgent.onEvent(sortList, "tg-zl", "hsag");
                    	break;
                    case 1:
                    	analytics.AnalyticsAgent.onEvent(sortList, "tg-zl", "xgzb");
                    	break;
                    case 2:
                    	analytics.AnalyticsAgent.onEvent(sortList, "tg-zl", "zxb");
                    	break;
                    case 3:
                    	analytics.AnalyticsAgent.onEvent(sortList, "tg-zl", "cyb");
                    	break;
                    case 4:
                    	analytics.AnalyticsAgent.onEvent(sortList, "tg-zl", "shag");
                    	break;
                    case 5:
                    	analytics.AnalyticsAgent.onEvent(sortList, "tg-zl", "szag");
                    	break;
                    case 6:
                    	analytics.AnalyticsAgent.onEvent(sortList, "tg-zl", "shbg");
                    	break;
                    case 7:
                    	analytics.AnalyticsAgent.onEvent(sortList, "tg-zl", "szbg");
                    	break;
                    case 8:
                    	analytics.AnalyticsAgent.onEvent(sortList, "tg-zl", "shjj");
                    	break;
                    case 9:
                    	analytics.AnalyticsAgent.onEvent(sortList, "tg-zl", "szjj");
                    	break;
                    case 10:
                    	analytics.AnalyticsAgent.onEvent(sortList, "tg-zl", "xgcyb");
                    	break;
                }
            }

            // The reload uses treeId, not the market index: forestId 3 with treeId 7 stores
            // marketIndex 3 and calls reloadForTab(7).
            sortList.reloadForTab(treeId);
        }
		return false;
	}
}

/*
 * Handles a tap on a nav entry of the information screen. The entry is marked selected, its view
 * is remembered, the loaded items and titles are cleared, and the first page for the entry's id is
 * requested.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsAgent;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.Logger;

class InfoActivityWebNavClickListener implements AdapterView.OnItemClickListener { final InfoActivity activity; InfoActivityWebNavClickListener(InfoActivity activity){this.activity=activity;}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int arg2,
				long position) {
			Logger.info(InfoActivity.TAG, "OnWebNavClick--->pos = " + arg2 + ", id = " + position + ", name = " + ((RowData)activity.webNavItems.get(arg2)).getCell(0).text);
			// When analytics is enabled, an event is sent keyed by the item id rather than the
			// adapter position. Ids 0 to 13 each send one event, and other ids send none.
			final int i = (int)position;
			if(((QLMobile) activity.getApplication()).talkingDataEnabled) {
				switch(i) {
				case 0: { AnalyticsAgent.onEvent(activity, "tg-info", "zqtt"); break; }
				case 1: { AnalyticsAgent.onEvent(activity, "tg-info", "xgsg"); break; }
				case 2: { AnalyticsAgent.onEvent(activity, "tg-info", "yjbg"); break; }
				case 3: { AnalyticsAgent.onEvent(activity, "tg-info", "gsyw"); break; }
				case 4: { AnalyticsAgent.onEvent(activity, "tg-info", "gncj"); break; }
				case 5: { AnalyticsAgent.onEvent(activity, "tg-info", "lxsd"); break; }
				case 6: { AnalyticsAgent.onEvent(activity, "tg-info", "dpzs"); break; }
				case 7: { AnalyticsAgent.onEvent(activity, "tg-info", "ggdp"); break; }
				case 8: { AnalyticsAgent.onEvent(activity, "tg-info", "bkfy"); break; }
				case 9: { AnalyticsAgent.onEvent(activity, "tg-info", "tbgz"); break; }
				case 10: { AnalyticsAgent.onEvent(activity, "tg-info", "hyxx"); break; }
				case 11: { AnalyticsAgent.onEvent(activity, "tg-info", "jjyw"); break; }
				case 12: { AnalyticsAgent.onEvent(activity, "tg-info", "gjcj"); break; }
				case 13: { AnalyticsAgent.onEvent(activity, "tg-info", ""); break; }
				} }
			// webNavSelected stores the adapter position, while the page id below is looked up by
			// the item id. The scroll and row listeners later read webNavIds by webNavSelected. A
			// non-null webNavFrame stops the nav-data handler from requesting the first page
			// again.
			activity.webNavSelected = arg2;
			activity.webNavAdapter.setSelectedIndex(arg2);
			activity.webNavAdapter.notifyDataSetChanged();
			// 选中item背景色
			activity.webNavFrame = view;

			activity.listItems.clear();
			activity.app.infoTitles.clear();
			activity.app.infoItemList.clear();

			activity.startPos = 0;// 分页数据起始位置
			int id = (Integer) activity.webNavIds.get((int) position);
			// pageSize keeps whatever the last request used. For example, after a scroll load it
			// is 50.
			activity.requestPage(id, activity.startPos, activity.pageSize);// 列表数据请求

		}
	}

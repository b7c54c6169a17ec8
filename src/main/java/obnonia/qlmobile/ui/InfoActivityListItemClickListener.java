/*
 * Opens the detail page for a tapped news row, passing the row index, the request id of the
 * selected nav entry, and that entry's title. If the detail activity already exists, it is reset
 * and given these values through setters with a null bundle. Otherwise the same values go into a
 * Bundle under "Title", "CurrentPosition" and "req_id".
 */
package obnonia.qlmobile.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.crypto.ListEntry;
import obnonia.qlmobile.tools.Logger;

class InfoActivityListItemClickListener implements AdapterView.OnItemClickListener { final InfoActivity activity; InfoActivityListItemClickListener(InfoActivity activity){this.activity=activity;}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			// The index comes from the adapter, so any position at or past the end of listItems is
			// ignored.
			if (index < activity.listItems.size()) {
				Logger.info(
						InfoActivity.TAG,
						"onItemClick--->index = " + index + ", id = " + activity.webNavIds
								.get(activity.webNavSelected));
				if (activity.app.infoDetailActivity != null) {
					activity.app.infoDetailActivity.clearContent();
					activity.app.infoDetailActivity.setCurPos(index);
					activity.app.infoDetailActivity.setReqId(((Integer) activity.webNavIds
							.get(activity.webNavSelected)).intValue());
					activity.app.infoDetailActivity
							.setTitle2(((ListEntry) activity.navDataList.get(
									activity.webNavSelected)).name);
					activity.app.mainTabHost.changeToInfoDetail((Bundle) null);
				} else {
					Bundle b = new Bundle();
					b.putString("Title", ((ListEntry) activity.navDataList.get(
							activity.webNavSelected)).name);
					// 点击的Item的位置
					b.putInt("CurrentPosition", index);
					// 请求Page
					b.putInt("req_id", (Integer) activity.webNavIds
							.get(activity.webNavSelected));
					activity.app.mainTabHost.changeToInfoDetail(b);
				}
			}
		}
	}

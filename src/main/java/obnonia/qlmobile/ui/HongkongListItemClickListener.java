/*
 * Opens the stock view for a tapped Hong Kong row. Taps are ignored while the list is scrolling or
 * a reload is pending. The copied stock goes into the app's current-stock slot before the tab host
 * switches views.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class HongkongListItemClickListener implements AdapterView.OnItemClickListener { final HongkongList list; HongkongListItemClickListener(HongkongList list){this.list=list;}
		@Override
		public void onItemClick(AdapterView arg0, View arg1, int pos, long id) {
			if (list.stockList.scrollState == HVListView.STATE_SCROLLING) {
				Logger.debug(HongkongList.TAG, "onItemClick--->Scrolling");
			} else if (!list.reloadPending) {
				ArrayList stocks = list.app.getStockListE();
				// The adapter position is mapped into the loaded page. For example, pos 25 with
				// startPos 20 gives index 5. Positions outside the page are dropped.
				int index = pos - list.startPos;
				Logger.debug(HongkongList.TAG, "onItemClick--->index = " + index + ", pos = " + pos + ", start = " + list.startPos + ", count = " + stocks.size());
				if (index >= 0 && index < stocks.size()) {
					Logger.info(HongkongList.TAG, "onItemClick--->ok!");
					StockInfo si = (StockInfo) stocks.get(index);
					list.app.getCurrentIndex().copyFrom(si);
					list.app.mainTabHost.changeToStockInfo(17);
				}
			}
		}
	}

/*
 * Opens the stock info screen for a tapped row of the QiHuo sort list, ignoring taps during a
 * scroll and while a sort load is pending.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class QiHuoItemClickListener implements AdapterView.OnItemClickListener
{
	final Ctrl_StockSort_QiHuo stockSort;
	
	QiHuoItemClickListener(Ctrl_StockSort_QiHuo stockSort)
	{
		this.stockSort = stockSort;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		if (stockSort.listView.scrollState == HVListView.STATE_SCROLLING)
		{
			Logger.debug(Ctrl_StockSort_QiHuo.TAG, "onItemClick--->Scrolling");
		}
		else if (!stockSort.initialLoad)
		{
			ArrayList<StockInfo> res = stockSort.app.getStockListE();
			// The app list holds only the window that starts at startPos, so a tap at position 25
			// with startPos 20 reads entry 5; positions outside the window are dropped.
			int pos = position - stockSort.startPos;
			Logger.debug(Ctrl_StockSort_QiHuo.TAG, "onItemClick--->index = " + pos + ", pos = "
					+ position + ", start = " + stockSort.startPos + ", count = " + res.size());
			if (pos >= 0 && pos < res.size())
			{
				Logger.info(Ctrl_StockSort_QiHuo.TAG, "onItemClick--->ok!");
				StockInfo selected = res.get(pos);
				// The selection is copied into the app's current index object before the screen
				// changes.
				stockSort.app.getCurrentIndex().copyFrom(selected);
				stockSort.app.mainTabHost.changeToStockInfo(17);
			}
		}
	}
}

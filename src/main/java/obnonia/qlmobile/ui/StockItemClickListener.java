/*
 * Opens the detail view for a tapped stock row. Taps made while scrolling or while a reload is
 * pending are ignored. The chosen StockInfo is copied into the app's shared current index, and the
 * tab host switches with 110 or 17 depending on the selected sub-title button.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class StockItemClickListener implements AdapterView.OnItemClickListener
{
	final MyStockList	stockList;

	StockItemClickListener(MyStockList stockList)
	{
		this.stockList = stockList;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		if (stockList.listView.scrollState == HVListView.STATE_SCROLLING)
		{
			Logger.verbose(MyStockList.TAG, "onItemClick--->Scrolling");
			return;
		}
		if (stockList.needsReload)
		{
			return;
		}

		ArrayList arrayList = null;
		arrayList = (ArrayList) stockList.app.getStockListE().clone(); // 拷贝列表内容
		// The copied list is indexed from startIndex: position 30 with startIndex 25 reads element
		// 5, and an index outside the list does nothing.
		int idx = position - stockList.startIndex;
		Logger.verbose(MyStockList.TAG, "onItemClick--->index = " + idx + ", pos = " + position + ", start = " + stockList.startIndex
				+ ", count = " + arrayList.size());
		if ((idx >= 0) && (idx < arrayList.size()))
		{
			Logger.info(MyStockList.TAG, "onItemClick--->ok!");
			StockInfo info = (StockInfo) arrayList.get(idx);
			Logger.debug(MyStockList.TAG, "onItemClick--->code = " + info.code + ", name = " + info.name + ", type = " + (int) info.stockType);

			StockInfo stockInfo = stockList.app.getCurrentIndex();
			// The shared current-index object is cleared and refilled in place rather than
			// replaced.
			stockInfo.clear();
			stockInfo.copyFrom(info);

			// 使用Tab切换
			int separatorId = stockList.subTitle.getSelectedButtonID();
			if (separatorId == 1)
				stockList.app.mainTabHost.changeToStockInfo(110);
			else
				stockList.app.mainTabHost.changeToStockInfo(17);
		}
	}
}

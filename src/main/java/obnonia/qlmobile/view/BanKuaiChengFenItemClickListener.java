/*
 * Handles a tap on a row of the board's constituent-stock list. Taps are ignored while the list is
 * scrolling or owner.loading is set. Otherwise refreshing stops, the row position is mapped into
 * owner.stockDataList, and the chosen stock is opened in the stock-detail tab.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

/**
 * 板块成分股列表项被点击
 *
 */
class BanKuaiChengFenItemClickListener implements AdapterView.OnItemClickListener{
	final Ctrl_StockSort_BanKuai_ChengFen owner;

	BanKuaiChengFenItemClickListener(
			Ctrl_StockSort_BanKuai_ChengFen ctrl_StockSort_BanKuai_ChengFen) {
		owner = ctrl_StockSort_BanKuai_ChengFen;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Logger.debug(Ctrl_StockSort_BanKuai_ChengFen.TAG, "onItemClick--->arg2 = " + position);
		
		if(owner.listView.scrollState == HVListView.STATE_SCROLLING)
		{
			Logger.debug(Ctrl_StockSort_BanKuai_ChengFen.TAG, "onItemClick--->Scrolling");
		}
		else if(owner.loading)
		{
			Logger.debug(Ctrl_StockSort_BanKuai_ChengFen.TAG, "onItemClick--->mLoading == true");
		}
		else
		{
			owner.stopRefresh();

			//数据索引计算
			int index = position - owner.dataOffset;

			Logger.debug(Ctrl_StockSort_BanKuai_ChengFen.TAG, "onItemClick--->index = " + index + ", pos = " + position + ", start = " + owner.dataOffset + ", count = " + owner.stockDataList.size());

			// stockDataList holds only the window starting at dataOffset, so position 25 with
			// dataOffset 20 gives index 5; a row outside the loaded window, such as the footer, is
			// ignored.
			if(index >= 0 && index < owner.stockDataList.size()) {
				Logger.info(Ctrl_StockSort_BanKuai_ChengFen.TAG, "onItemClick--->ok!");
				
				StockInfo st = (StockInfo)owner.stockDataList.get(index);
				owner.app.getCurrentIndex().copyFrom(st);		//缓存一份当前选择的股票信息
				owner.app.mainTabHost.changeToStockInfo(17);		//进入个股模块
			}
		}
	}
}

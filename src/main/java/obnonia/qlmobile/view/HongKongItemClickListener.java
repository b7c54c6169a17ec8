/*
 * Handles a tap on a Hong Kong list row. Taps are ignored while scrolling or while owner.loading
 * is set. Otherwise the row position minus startPos indexes the list returned by
 * app.getStockListE(), and a hit is copied into app.getCurrentIndex() before the stock-detail tab
 * opens.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

/**
 *
 * 港股模块列表单元被点击事件
 *
 */
class HongKongItemClickListener implements AdapterView.OnItemClickListener {
	final Ctrl_StockSort_HongKong owner;

	HongKongItemClickListener(
			Ctrl_StockSort_HongKong ctrl_StockSort_HongKong) {
		owner = ctrl_StockSort_HongKong;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (owner.listView.scrollState == HVListView.STATE_SCROLLING) {
			Logger.debug(Ctrl_StockSort_HongKong.TAG,
					"onItemClick--->Scrolling");
		} else if (owner.loading) {
			// 加载中不响应点击
		} else {
			// 数据来源
			ArrayList stockDataList = owner.app.getStockListE();

			// 数据索引计算
			int index = position - owner.startPos;
			Logger.debug(Ctrl_StockSort_HongKong.TAG,
					"onItemClick--->index = " + index + ", pos = " + position
							+ ", start = " + owner.startPos + ", count = "
							+ stockDataList.size());

			// The list covers only the window from startPos, so position 12 with startPos 10 reads
			// entry 2; positions outside it do nothing.
			if (index >= 0 && index < stockDataList.size()) {
				Logger.info(Ctrl_StockSort_HongKong.TAG, "onItemClick--->ok!");

				StockInfo st = (StockInfo) stockDataList.get(index);// 取出选中的股票代码和其他股票所需要的信息
				owner.app.getCurrentIndex().copyFrom(st);
				owner.app.mainTabHost.changeToStockInfo(17);
			}
		}
	}
}

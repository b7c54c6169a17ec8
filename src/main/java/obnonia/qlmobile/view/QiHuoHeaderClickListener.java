/*
 * Turns a tap on a futures list header into a new sort request, using the same header matching and
 * sort-code lookup as the Hong Kong header listener. The stripped header text picks an index into
 * owner.heads, and app.hqSeqIds with SortTypes.getSortType gives sortType. The arrow sets or
 * clears bit 0x80, and the first 10 rows are requested through requestStockSort.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.SortTypes;

/**
 * 期货模块列表头项被点击
 * 
 * 
 */
class QiHuoHeaderClickListener implements View.OnClickListener {
	final Ctrl_StockSort_QiHuo owner;

	QiHuoHeaderClickListener(Ctrl_StockSort_QiHuo ctrl_StockSort_QiHuo) {
		owner = ctrl_StockSort_QiHuo;
	}

	@Override
	public void onClick(View view) {
		Logger.debug(Ctrl_StockSort_QiHuo.TAG,
				"mListHeaderClickListener");
		TextView tv = (TextView) view;
		// 获取排序方式
		String headText = new String();
		int index = 0;
		// With no match the loop ends with index equal to heads.length, which the fallback below
		// maps to 0.
		for (index = 0; index < owner.heads.length; index++) {
			headText = tv.getText().toString();
			if (tv.getText().toString().endsWith("↓")
					|| tv.getText().toString().endsWith("↑")) {
				headText = headText.substring(0, headText.length() - 1);
			}
			if (headText.compareToIgnoreCase(owner.heads[index].toString()) == 0) {
				Logger.debug(Ctrl_StockSort_QiHuo.TAG,
						"headText = " + headText + ", heads = "
								+ String.valueOf(owner.heads[index]));
				break;
			}
		}
		// 未找到对应的头时使用第一个
		if (index >= owner.heads.length) {
			// owner.app.hqSeqIds is indexed by this value, so it needs at least as many
			// entries as heads.
			index = 0;
		}

		// 获取排序类型
		Logger.info(Ctrl_StockSort_QiHuo.TAG,
				"onClick--->getSortType index = " + index + ", size = "
						+ owner.app.hqSeqIds.length);
		owner.sortType = SortTypes.getSortType(owner.app.hqSeqIds[index]);

		// 第一个头单独处理
		if (headText.compareToIgnoreCase(owner.heads[0].toString()) == 0) {
			// Tapping the first header again with an unchanged sort type sends no request;
			// otherwise the first header always sorts ascending.
			if (owner.lastSortType == owner.sortType) {
				// 头不同才能排序
				Logger.warn(Ctrl_StockSort_QiHuo.TAG,
						"Sort not! mSortTypeLast==mSortType");
				return;
			}
			owner.ascending = true;
			owner.sortType = owner.sortType & 0x7f; // 简单升序即可
		}

		// Recorded before the arrow-based direction bit is applied below.
		owner.lastSortType = owner.sortType; // 更新上次排序类型

		if (owner.sortType == 0) {
			Logger.warn(Ctrl_StockSort_QiHuo.TAG, "Sort not! headText = "
					+ headText);
		}

		Logger.debug(Ctrl_StockSort_QiHuo.TAG,
				"Sort type = " + owner.sortType);

		// Sets initialLoad rather than loading before the footer is shown.
		owner.initialLoad = true;
		owner.adapter.setFooterVisible(true);
		owner.startPos = 0;
		owner.requestNum = 10;
		// For example, sortType 0x03 under ↓ becomes 0x83; under ↑ or no arrow it stays 0x03.
		if (tv.getText().toString().endsWith("↓")) { // 升序降序的设置
			owner.ascending = false;
			owner.sortType = owner.sortType | 0x80;
		} else if (tv.getText().toString().endsWith("↑")) {
			owner.ascending = true;
			owner.sortType = owner.sortType & 0x7f;
		} else {
			owner.ascending = true;
			owner.sortType = owner.sortType & 0x7f;
		}

		owner.setHeaderText(tv);
		owner.sortColumn = index;

		// Always requests by market and stock type, whatever button is selected.
		owner.requestStockSort(owner.market, owner.stockType, 
				owner.sortType,
				owner.startPos,
				owner.requestNum);

	}
}

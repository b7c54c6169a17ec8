/*
 * Handles clicks on the stock list's column headers to switch server-side sorting. When the first
 * header reads “原始顺序”, clicking it restores its title and reloads the unsorted list. Clicking
 * another column finds that column's index in headTitles and maps its hqSeqIds entry to a sort
 * type. It then flips the arrow direction and asks MyStockList to request the first page of sorted
 * rows.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.SortTypes;

class HeaderSortClickListener implements View.OnClickListener
{
	private final MyStockList	stockList;

	HeaderSortClickListener(MyStockList stockList)
	{
		this.stockList = stockList;
	}

	@Override
	public void onClick(View v)
	{
		Logger.verbose(MyStockList.TAG, "mListHeaderClickListener");
		TextView textField = (TextView) v;// 获得表头控件
		String headText = new String(); // 表头文字
		headText = textField.getText().toString();

		// While a sort is active, the first header shows this label, and clicking it resets the
		// list to its original order.
		if (headText.compareToIgnoreCase("原始顺序") == 0)
		{
			textField.setText(stockList.headTitles[0].toString());
			stockList.needsReload = true;
			stockList.listAdapter.setFooterVisible(true);
			stockList.buildHeader();
			stockList.resetSortState();
			stockList.reloadList(1);
		}
		else if (headText.compareToIgnoreCase(stockList.headTitles[0].toString()) != 0)// 不是原始顺序
		{
			TextView orderTextView = (TextView) stockList.headerViews.get(0);
			orderTextView.setText("原始顺序");
			orderTextView.setTextColor(Color.GRAY);

			int headerCount = 0;
			// Finds the clicked column's index by comparing its text, minus any trailing ↓ or ↑,
			// with each title while ignoring case, e.g. "Price↓" matches title "Price".
			for (headerCount = 0; headerCount < stockList.headTitles.length; headerCount++)
			{
				headText = textField.getText().toString();
				if (textField.getText().toString().endsWith("↓") || textField.getText().toString().endsWith("↑"))
				{
					headText = headText.substring(0, headText.length() - 1);
				}

				if (headText.compareToIgnoreCase(stockList.headTitles[headerCount].toString()) == 0)
				{
					Logger.verbose(MyStockList.TAG, "headText = " + headText + ", heads = " + stockList.headTitles[headerCount]);
					break;
				}
			}
			// 未找到对应表头时使用第一列
			if (headerCount >= stockList.headTitles.length)
				headerCount = 0;

			stockList.sortType = SortTypes.getSortType(stockList.app.hqSeqIds[headerCount]);
			// A sort type of 0 means the column cannot be sorted, so the method returns before any
			// list state changes.
			if (stockList.sortType == 0)
			{
				Logger.debug(MyStockList.TAG, "Sort not! headText = " + headText);
				return;
			}
			Logger.verbose(MyStockList.TAG, "Sort type = " + stockList.sortType);

			stockList.needsReload = true;
			stockList.listAdapter.setFooterVisible(true);
			// A new sort always starts again at row 0 with a page of 25 rows.
			stockList.startIndex = 0;
			stockList.pageSize = 25;

			// Bit 0x80 marks ascending order. A column showing ↓ switches to ascending (type |
			// 0x80), while ↑ or no arrow gives descending (type & 0x7f), e.g. type 5 showing ↓
			// becomes 133.
			if (textField.getText().toString().endsWith("↓"))
			{
				stockList.sortDescending = false;
				stockList.sortType = stockList.sortType | 0x80;
			}
			else if (textField.getText().toString().endsWith("↑"))
			{
				stockList.sortDescending = true;
				stockList.sortType = stockList.sortType & 0x7f;
			}
			else
			{
				stockList.sortDescending = true;// 降序
				stockList.sortType = stockList.sortType & 0x7f;
			}

			stockList.updateSortArrow(textField);
			stockList.headerCount = headerCount;
			stockList.requestStockSort(stockList.marketCode, stockList.stockType, stockList.sortType, stockList.startIndex,
					stockList.pageSize);
		}
	}
}

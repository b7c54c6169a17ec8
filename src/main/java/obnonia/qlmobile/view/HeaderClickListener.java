/*
 * Handles a tap on a column header of the sort list. It maps the tapped header text to a column
 * index, derives a sort code from the app's sequence ids, resets paging to the first ten rows and
 * asks the sort control for fresh data. All sort state it writes (sortType, extraPos, ascending,
 * pos, num, selectedHeader) lives on the shared sort control.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.SortTypes;

class HeaderClickListener implements View.OnClickListener
{
	final Ctrl_StockSort_QuanQiu quanQiuSort;
	
	HeaderClickListener(Ctrl_StockSort_QuanQiu quanQiuSort)
	{
		this.quanQiuSort = quanQiuSort;
	}
	
	@Override
	public void onClick(View v)
	{

		Logger.debug(Ctrl_StockSort_QuanQiu.TAG, "mListHeaderClickListener");
		int i = 0;
		String headText = new String();
		// Each pass rereads the tapped text and drops one trailing arrow, so "Name↓" is compared
		// as "Name"; the loop leaves i at the matching header or at heads.length.
		for (i = 0; i < quanQiuSort.heads.length; i++)
		{
			headText = ((TextView) v).getText().toString();
			if (((TextView) v).getText().toString().endsWith("↓")
					|| ((TextView) v).getText().toString().endsWith("↑"))
			{
				headText = headText.substring(0, headText.length() - 1);
			}
			if (0 == headText.compareToIgnoreCase(quanQiuSort.heads[i].toString()))
			{
				Logger.debug(Ctrl_StockSort_QuanQiu.TAG, "headText = " + headText + ", heads = "
						+ quanQiuSort.heads[i]);
				break;
			}
		}
		// no matching header: fall back to the first column
		if (i >= quanQiuSort.heads.length)
		{
			i = 0;
		}
		Logger.info(Ctrl_StockSort_QuanQiu.TAG, "onClick--->getSortType index = " + i + ", size = "
				+ quanQiuSort.app.hqSeqIds.length);
		quanQiuSort.sortType = SortTypes.getSortType(quanQiuSort.app.hqSeqIds[i]);
		// A repeat tap on the first column whose sort code equals the one remembered in extraPos
		// returns here and sends no request.
		if (0 == headText.compareToIgnoreCase(quanQiuSort.heads[0].toString()))
		{
			if (quanQiuSort.extraPos == quanQiuSort.sortType)
			{
				Logger.warn(Ctrl_StockSort_QuanQiu.TAG, "Sort not! mSortTypeLast==mSortType");
				return;
			}
			else
				quanQiuSort.ascending = true;
				quanQiuSort.sortType &= 0x7F;
		}
		// extraPos keeps the code as it is before the direction bit below is set or cleared.
		quanQiuSort.extraPos = quanQiuSort.sortType;
		if (quanQiuSort.sortType == 0)
		{
			Logger.warn(Ctrl_StockSort_QuanQiu.TAG, "Sort not! headText = "
					+ headText);
		}
		Logger.debug(Ctrl_StockSort_QuanQiu.TAG, "Sort type = " + quanQiuSort.sortType);

		// Paging restarts at row 0 with 10 rows and the footer shows loading; the direction is
		// read from the arrow the tapped text carries before setHeaderText runs, so code 0x05
		// under a ↓ header becomes 0x85 and stays 0x05 otherwise.
		quanQiuSort.initialLoad = true;
		quanQiuSort.adapter.setFooterVisible(true);
		quanQiuSort.pos = 0;
		quanQiuSort.num = 10;
		// the high bit marks descending order
		if (((TextView) v).getText().toString().endsWith("↓"))
		{
			quanQiuSort.ascending = false;
			quanQiuSort.sortType |= 0x80;
		}
		else if (((TextView) v).getText().toString().endsWith("↑"))
		{
			quanQiuSort.ascending = true;
			quanQiuSort.sortType &= 0x7F;
		}
		else
		{
			quanQiuSort.ascending = true;
			quanQiuSort.sortType &= 0x7F;
		}
		quanQiuSort.setHeaderText((TextView) v);
		quanQiuSort.selectedHeader = i;
		quanQiuSort.requestStockSort(quanQiuSort.market, quanQiuSort.stockType,
				quanQiuSort.sortType, quanQiuSort.pos, quanQiuSort.num);
	}
}

/*
 * Handles taps on a column header of the Hong Kong list. The header text, with any trailing arrow
 * removed, is matched to a column index. That column's id becomes a sort type, paging is reset,
 * and the list requests freshly sorted data. The arrow the header currently shows sets the sort
 * direction.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.SortTypes;

class HongkongListHeaderClickListener implements View.OnClickListener { final HongkongList list; HongkongListHeaderClickListener(HongkongList list){this.list=list;}
		@Override
		public void onClick(View v) {
			Logger.debug(HongkongList.TAG, "mListHeaderClickListener");
			TextView tv = (TextView) v;
			String headText = new String();
			int position = 0;
			// The loop stops at the first title that matches. If no title matches, position stays
			// 0, so the first column's sort type is used.
			for (int i = 0; i < list.headerTitles.length; i++) {
				headText = tv.getText().toString();
				if (tv.getText().toString().endsWith("\u2193")
						|| tv.getText().toString().endsWith("\u2191")) {
					headText = headText.substring(0, headText.length() - 1);
				}
				if (headText.compareToIgnoreCase(list.headerTitles[i].toString()) == 0) {
					position = i;
					Logger.debug(HongkongList.TAG, "headText = " + headText + ", heads = " + list.headerTitles[i]);
					break;
				}
			}
			list.sortFlags = SortTypes.getSortType(list.app.hqSeqIds[position]);
			// extraCount holds the sort type stored by the previous tap. Tapping the first column
			// again with the same type is ignored. Otherwise the first column is forced to an
			// ascending sort.
			if (headText.compareToIgnoreCase(list.headerTitles[0].toString()) == 0) {
				if (list.extraCount == list.sortFlags) {
					Logger.warn(HongkongList.TAG, "Sort not! mSortTypeLast==mSortType");
					return;
				}
				list.ascending = true;
				list.sortFlags &= 0x7F;
			}
			list.extraCount = list.sortFlags;
			if (list.sortFlags == 0) {
				Logger.warn(HongkongList.TAG, "Sort not! headText = " + headText);
			}
			Logger.debug(HongkongList.TAG, "Sort type = " + list.sortFlags);
			list.reloadPending = true;
			list.listAdapter.setFooterVisible(true);
			// Paging restarts at row 0 with a first page of 10 rows.
			list.startPos = 0;
			list.pageSize = 10;

			// bit 0x80 marks a descending sort
			if (tv.getText().toString().endsWith("\u2193")) {
				list.ascending = false;
				// For example, sort type 5 with a down arrow becomes 0x85 (133). An up arrow, or
				// no arrow, clears that bit and leaves 5.
				list.sortFlags |= 0x80;
			} else if (tv.getText().toString().endsWith("\u2191")) {
				list.ascending = true;
				list.sortFlags &= 0x7F;
			} else {
				list.ascending = true;
				list.sortFlags &= 0x7F;
			}

			list.updateSortIndicator(tv);
			list.scrollPosition = position;
			list.requestSortedData();
		}
	}

/*
 * Handles a tap on a sort-list column header by finding its column, mapping it to a sort type and
 * requesting the first page sorted that way. The direction goes in the high bit of sortField, read
 * from the arrow the header shows when tapped. The page window is reset, and pendingRefresh stays
 * raised until the handler reloads.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.SortTypes;

class ZhuliSortHeaderClickListener implements View.OnClickListener {
	final ZhuliSortList sortList;
	ZhuliSortHeaderClickListener(ZhuliSortList sortList) {
		this.sortList = sortList;
	}
	public void onClick(View v) {
        // find the position of clicked header
        Logger.debug(ZhuliSortList.TAG, "mListHeaderClickListener");
        TextView headTextView = (TextView)v;
        String headText = new String();

        // If no header text matches, nIndex stays 0 and column 0's sort type is used.
        int nIndex = 0;
        for (int i = 0; i < sortList.columnHeads.length; i++) {
            // Each pass recomputes the same stripped text; only the column head it is compared
            // with changes.
            headText = headTextView.getText().toString();
			if (headTextView.getText().toString().endsWith("\u2193") || headTextView.getText().toString().endsWith("\u2191")) {
                // strip the sort arrow from the header text
				headText =headText.substring(0, headText.length()-1);
            }
            if (headText.compareToIgnoreCase(sortList.columnHeads[i].toString()) == 0) {
                Logger.debug(ZhuliSortList.TAG, "headText = " + headText + ", heads = " + sortList.columnHeads[i]);
                nIndex = i;
                break;
            }
        }

        // convert position to sort type.
        sortList.sortField = SortTypes.getSortType(sortList.app.hqSeqIds[nIndex]);

        // Zero means no sort type maps to this column, but the request is still sent.
        if (sortList.sortField == 0) {
            Logger.warn(ZhuliSortList.TAG, "Sort not! headText = " + headText);
        }
        Logger.debug(ZhuliSortList.TAG, "Sort type = " + sortList.sortField);

        // Paired with adapter.setFooterVisible(false) when ZhuliSortHandler reloads the list.
        sortList.pendingRefresh = true;
        sortList.adapter.setFooterVisible(true);

        // reset request parameter.
        sortList.startIndex = 0;
        sortList.pageSize = 10;

        // check sort order
        if (headTextView.getText().toString().endsWith("\u2193")) {
        	sortList.ascending = false;
            sortList.sortField = sortList.sortField | 0x80;
        } else if(headTextView.getText().toString().endsWith("\u2191")) {
        	sortList.ascending = true;
            sortList.sortField = sortList.sortField & 0x7F;
        } else {
        	sortList.ascending = true;
            sortList.sortField = sortList.sortField & 0x7F;
        }

        // refresh ctrls
        sortList.updateHeaderArrow(headTextView);
        sortList.activeHeaderIndex = nIndex;
        // Requests ten rows starting from row 0, using the stored key and rank.
        sortList.requestQuote(sortList.sortKey, sortList.sortRank, sortList.sortField, sortList.startIndex, sortList.pageSize);
	}
}

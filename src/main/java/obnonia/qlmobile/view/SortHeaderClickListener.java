/*
 * Header-click handler for the board sort list. It finds which header was tapped, maps it to a
 * sort field, sets the direction bit from the header's arrow, resets paging to the first ten rows
 * and requests the board list again. sortMode keeps the field before the direction bit is applied,
 * while sortField holds the value that is sent.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.SortTypes;

class SortHeaderClickListener implements View.OnClickListener {
    final Ctrl_StockSort_BanKuai sortView;   // instance from outer class to inner class.

    SortHeaderClickListener(Ctrl_StockSort_BanKuai sortView) {
        this.sortView = sortView;
    }

    @Override
    public void onClick(View v) {
        Logger.debug(Ctrl_StockSort_BanKuai.tag, "mListHeaderClickListener");
        TextView str = (TextView) v;
        String headText = new String();
        int i;

        // The header text is compared with any trailing ↓ or ↑ removed, ignoring case, against
        // each entry of headers.
        for (i = 0; i < sortView.headers.length; i++) {
            headText = str.getText().toString();
            if (str.getText().toString().endsWith("↓") ||
                    str.getText().toString().endsWith("↑")){
                headText = headText.substring(0,
                        headText.length()-1);
            }
            if (headText.compareToIgnoreCase(
                    sortView.headers[i].toString()) == 0) {
                Logger.debug(Ctrl_StockSort_BanKuai.tag, "headText = " + headText +
                        ", heads = " + sortView.headers[i]);
                break;
            }
        }
        // Text that matches no header falls back to index 0.
        if (i == sortView.headers.length) {
            i = 0;
        }

        Logger.info(Ctrl_StockSort_BanKuai.tag, "onClick--->getSortType index = " +
                i + ", size = " + sortView.app.hqSeqIds.length);
        sortView.sortField = SortTypes.getSortType(sortView.app.hqSeqIds[i]);
        // Tapping the first header again when sortMode already holds its field returns without a
        // new request.
        if (headText.compareToIgnoreCase(sortView.headers[0].toString()) == 0) {
            if (sortView.sortMode == sortView.sortField) {
                Logger.warn(Ctrl_StockSort_BanKuai.tag, "Sort not! " +
                        "mSortTypeLast==mSortType");
                return;
            }
            sortView.sortAscending = true;
            sortView.sortField &= 0x7f;
        }
        sortView.sortMode = sortView.sortField;
        if (sortView.sortField == 0) {
            Logger.warn(Ctrl_StockSort_BanKuai.tag, "Sort not! headText = " +
                    headText);
        }
        Logger.debug(Ctrl_StockSort_BanKuai.tag, "Sort type = " + sortView.sortField);

        // A new sort restarts at row 0 with a page of 10 and shows the loading footer.
        sortView.firstLoad = true;
        sortView.adapter.setFooterVisible(true);
        sortView.requestStart = 0;
        sortView.pageSize = 10;
        // Bit 0x80 marks descending: a header ending in ↓ sets it, and anything else clears it;
        // for example, field 0x05 becomes 0x85 for ↓ and stays 0x05 otherwise.
        if (str.getText().toString().endsWith("↓")) {
            sortView.sortAscending = false;
            sortView.sortField |= 0x80;
        } else if (str.getText().toString().endsWith("↑")) {
            sortView.sortAscending = true;
            sortView.sortField &= 0x7f;
        } else {
            sortView.sortAscending = true;
            sortView.sortField &= 0x7f;
        }
        sortView.setHeaderText(str);
        sortView.lastHeaderIndex = i;
        sortView.requestBoardList(sortView.boardId,
                sortView.sortField,
                sortView.requestStart,
                sortView.pageSize);

    }
}

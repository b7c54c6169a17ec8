/*
 * Header-click handler for Ctrl_StockSort_BanKuai_ChengFen. It finds the tapped header, maps its
 * index to a sort type, sets the direction bit from the header's arrow, resets to the first ten
 * rows and starts a refresh. sortIndex keeps the type before the direction bit is applied, while
 * sortMode holds the final value.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.SortTypes;

/**
 * clicked to handle sort types
 *
 */
class StockSortHeaderClickListener implements View.OnClickListener{
    final Ctrl_StockSort_BanKuai_ChengFen sortView;
    StockSortHeaderClickListener(Ctrl_StockSort_BanKuai_ChengFen sortView) {
        this.sortView = sortView;
    }

    @Override
    public void onClick(View v) {
        Logger.debug(Ctrl_StockSort_BanKuai_ChengFen.TAG, "mListHeaderClickListener");
        TextView str = (TextView) v;
        String headText = new String();
        int i;

        // Each pass strips a trailing ↓ or ↑ from the tapped text and compares it, ignoring case,
        // with headNames[i].
        for (i = 0; i < sortView.headNames.length; i++) {
            headText = str.getText().toString();
            if (str.getText().toString().endsWith("↓") || str.getText().toString().endsWith("↑")) {
                headText = headText.substring(0, headText.length()-1);
            }
            if (headText.compareToIgnoreCase(sortView.headNames[i].toString()) == 0) {
                Logger.debug(Ctrl_StockSort_BanKuai_ChengFen.TAG, "headText = " + headText +
                        ", heads = " + sortView.headNames[i]);
                break;
            }
        }
        // No match means index 0, the first header.
        if (i == sortView.headNames.length) {
            i = 0;
        }
        sortView.sortMode = SortTypes.getSortType(sortView.app.hqSeqIds[i]);
        // A repeat tap on the first header, whose type already equals sortIndex, returns with
        // nothing changed.
        if (headText.compareToIgnoreCase(sortView.headNames[0].toString()) == 0) {
            if (sortView.sortIndex == sortView.sortMode) {
                Logger.warn(Ctrl_StockSort_BanKuai_ChengFen.TAG,"Sort not! mSortTypeLast==mSortType");
                return;
            }
            sortView.ascending = true;
            sortView.sortMode &= 0x7f;
        }

        sortView.sortIndex = sortView.sortMode;
        if (sortView.sortMode == 0) {
            Logger.warn(Ctrl_StockSort_BanKuai_ChengFen.TAG, "Sort not! headText = " + headText);
        }
        Logger.debug(Ctrl_StockSort_BanKuai_ChengFen.TAG, "Sort type = " + sortView.sortMode);

        // Paging restarts at offset 0 with 10 rows, and the loading footer is shown.
        sortView.loading = true;
        sortView.adapter.setFooterVisible(true);
        sortView.dataOffset = 0;
        sortView.pageSize = 10;
        // 0x80 marks descending: ↓ sets it, while ↑ or no arrow clears it; for example, type 0x03
        // becomes 0x83 under ↓.
        if (str.getText().toString().endsWith("↓")) {
            sortView.ascending = false;
            sortView.sortMode |= 0x80;
            Logger.debug(Ctrl_StockSort_BanKuai_ChengFen.TAG, "1 Sort type = " + sortView.sortMode);
        } else if (str.getText().toString().endsWith("↑")) {
            sortView.ascending = true;
            sortView.sortMode &= 0x7f;
            Logger.debug(Ctrl_StockSort_BanKuai_ChengFen.TAG, "2 Sort type = " + sortView.sortMode);
        } else {
            sortView.ascending = true;
            sortView.sortMode &= 0x7f;
            Logger.debug(Ctrl_StockSort_BanKuai_ChengFen.TAG, "3 Sort type = " + sortView.sortMode);
        }
        // The header text is refreshed and the index stored before the refresh starts.
        sortView.setHeaderText(str);
        sortView.headerIndex = i;
        sortView.startRefresh();
    }
}

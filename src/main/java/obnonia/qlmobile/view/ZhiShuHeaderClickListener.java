/*
 * Header click handler for Ctrl_StockSort_ZhiShu that turns a tapped column title into a sort
 * request. It matches the title, minus any trailing arrow, against owner.headTitles and maps the
 * column through app.hqSeqIds and SortTypes to a sort code. It sets the direction bit from the
 * arrow, sets refreshPending so item clicks are ignored, restarts paging at row 0 with 10 rows,
 * and requests a new page.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.SortTypes;

/**
 * Header click listener anonymous inner class for Ctrl_StockSort_ZhiShu.
 */
class ZhiShuHeaderClickListener implements View.OnClickListener
{
    final Ctrl_StockSort_ZhiShu owner;

    ZhiShuHeaderClickListener( Ctrl_StockSort_ZhiShu owner_ref )
    {
        owner = owner_ref;
    }

    public void onClick(View v)
    {
        TextView textView = (TextView) v;
        
        String headText = new String();
        
        int index = 0;
        
        // The full text is stripped again on each pass. An unmatched title leaves index 0, the
        // first column.
        for (int i = 0; i < owner.headTitles.length; ++i) {
            headText = textView.getText().toString();
            if (textView.getText().toString().endsWith("↓")
                    || textView.getText().toString().endsWith("↑")) {
                headText = headText.substring(0, headText.length() - 1);
            }
            if (headText.compareToIgnoreCase(owner.headTitles[i].toString()) == 0) {
                index = i;
                Logger.info(Ctrl_StockSort_ZhiShu.TAG, "headText = "
                        + headText + ", heads = " + owner.headTitles[i]);
                break;
            }
            index = 0;
        }

        owner.sortType = SortTypes.getSortType(owner.app.hqSeqIds[index]);
        
        // A first-column click whose code equals defaultSort, the last stored code, returns early
        // without any request.
        if (headText.compareToIgnoreCase(owner.headTitles[0].toString()) == 0) {
            if (owner.defaultSort == owner.sortType) {
                Logger.warn(Ctrl_StockSort_ZhiShu.TAG, "Sort not! mSortTypeLast==mSortType");
                return;
            }
            owner.ascending = true;
            owner.sortType = owner.sortType & 0x7f;
        }
        owner.defaultSort = owner.sortType;
        
        if (owner.sortType == 0) {
            Logger.warn(Ctrl_StockSort_ZhiShu.TAG, "Sort not! headText = " + headText);
        }
        
        Logger.info(Ctrl_StockSort_ZhiShu.TAG, "Sort type = " + owner.sortType);
        
        owner.refreshPending = true;
        
        owner.adapter.setFooterVisible(true);
        owner.startIndex = 0;
        owner.pageSize = 10;
        
        // Bit 0x80 marks descending. For example, code 3 becomes 131 under a down arrow; an up
        // arrow or no arrow clears the bit.
        if (textView.getText().toString().endsWith("↓")) {
            owner.ascending = false;
            owner.sortType = owner.sortType | 0x80;
        } else if (textView.getText().toString().endsWith("↑")) {
            owner.ascending = true;
            owner.sortType = owner.sortType & 0x7f;
        } else {
            owner.ascending = true;
            owner.sortType = owner.sortType & 0x7f;
        }
        
        owner.setHeaderText(textView);
        owner.selectedHeader = index;
        
        // The owner's handler becomes the app's main handler before the request. The request
        // always passes 101 and 2 as its first two arguments.
        owner.app.setMainHandler(owner.handler);
        owner.requestStockSort(101, 2, owner.sortType, owner.startIndex, owner.pageSize);
    }
}

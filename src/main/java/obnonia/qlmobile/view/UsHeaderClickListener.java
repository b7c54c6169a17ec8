/*
 * Header click handler for Ctrl_StockSort_US that turns a tapped column title into a sort request.
 * It finds the column by matching the title, minus any trailing arrow, against owner.heads. It
 * maps that column through app.hqSeqIds and SortTypes to a sort code and sets the direction bit
 * from the arrow. It restarts paging at row 0 with 10 rows, then requests either requestStock24 or
 * requestStockSort, depending on the selected subtitle button.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.SortTypes;

/**
 * Header click listener anonymous inner class for Ctrl_StockSort_US.
 */
class UsHeaderClickListener implements View.OnClickListener
{
    final Ctrl_StockSort_US owner;

    UsHeaderClickListener( Ctrl_StockSort_US owner_ref )
    {
        owner = owner_ref;
    }
    
    public void onClick(View v)
    {
        Logger.info(Ctrl_StockSort_US.TAG, "mListHeaderClickListener");
        
        TextView textView = (TextView) v;
        
        String headText = new String();
        
        int index = 0;
        
        // Each pass strips the arrow from the full text again. An unmatched title leaves index 0,
        // so it sorts by the first column.
        for (int i = 0; i < owner.heads.length; ++i) {
            headText = textView.getText().toString();
            if (textView.getText().toString().endsWith("↓")
                    || textView.getText().toString().endsWith("↑")) {
                headText = headText.substring(0, headText.length() - 1);
            }
            if (headText.compareToIgnoreCase(owner.heads[i].toString()) == 0) {
                index = i;
                Logger.info(Ctrl_StockSort_US.TAG, "headText = " + headText + ", heads = " + owner.heads[i]);
                break;
            }
            index = 0;
        }

        Logger.debug(Ctrl_StockSort_US.TAG, "onClick--->getSortType index = " + index
                + ", size = " + owner.app.hqSeqIds.length);
        owner.sortType = SortTypes.getSortType(owner.app.hqSeqIds[index]);
        
        // A first-column click whose code equals extraPos, the last stored code, returns without a
        // request.
        if (headText.compareToIgnoreCase(owner.heads[0].toString()) == 0) {
            if (owner.extraPos == owner.sortType) {
                Logger.warn(Ctrl_StockSort_US.TAG, "Sort not! mSortTypeLast==mSortType");
                return;
            }
            owner.ascending = true;
            owner.sortType = owner.sortType & 0x7f;
        }
        owner.extraPos = owner.sortType;
        

        if (0 == owner.sortType)
            Logger.warn(Ctrl_StockSort_US.TAG, "Sort not! headText = " + headText);
        
        Logger.info(Ctrl_StockSort_US.TAG, "Sort type = " + owner.sortType);

        owner.initialLoad = true;
        owner.adapter.setFooterVisible(true);
        
        owner.pos = 0;
        owner.num = 10;
        
        // Bit 0x80 marks descending. A down arrow sets it, so code 5 becomes 133; an up arrow or
        // no arrow clears it.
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
        
        // Buttons 19 and 20 use requestStock24 with the owner's sort code for that button; all
        // others use the market and stock type.
        if (owner.subTitle.getSelectedButtonID() == 19
                || owner.subTitle.getSelectedButtonID() == 20) {
            owner.requestStock24(owner.getSortCode(owner.subTitle.getSelectedButtonID()),
                    owner.sortType, owner.pos, owner.num);
        } else {
            owner.requestStockSort(owner.market, owner.stockType, owner.sortType, owner.pos, owner.num);
        }
    }
}

/*
 * Click listener that asks the HVList page to show dialog id 2; TradeQueryHVListDialogOneListener
 * does the same with id 1.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class TradeQueryHVListDialogTwoListener implements View.OnClickListener {
    final SH_TradeQuery_HVList_Base queryHVList;
    TradeQueryHVListDialogTwoListener(SH_TradeQuery_HVList_Base parent){
        this.queryHVList = parent;
    }
    @Override
    public void onClick(View view) {
        queryHVList.showDialog(2);
    }
}

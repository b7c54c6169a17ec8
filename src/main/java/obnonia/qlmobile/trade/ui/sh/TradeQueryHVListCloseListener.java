/*
 * Click listener that closes the HVList screen by calling finish on SH_TradeQuery_HVList_Base for
 * any tapped view.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class TradeQueryHVListCloseListener  implements View.OnClickListener {
    final SH_TradeQuery_HVList_Base queryHVList;
    TradeQueryHVListCloseListener(SH_TradeQuery_HVList_Base parent){
        this.queryHVList = parent;
    }
    @Override
    public void onClick(View view) {
        queryHVList.finish();
    }
}

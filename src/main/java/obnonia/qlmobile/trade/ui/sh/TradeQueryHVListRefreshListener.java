/*
 * Reloads the HVList from the start. It clears skipNextQuery, resets startPos to 0, rebuilds the
 * column config, then calls sendRequest(1); the scroll listener sends 0 instead.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class TradeQueryHVListRefreshListener implements View.OnClickListener {
    final SH_TradeQuery_HVList_Base queryHVList;
    TradeQueryHVListRefreshListener(SH_TradeQuery_HVList_Base parent){
        this.queryHVList = parent;
    }

    @Override
    public void onClick(View view) {
        queryHVList.app.skipNextQuery = false;
        queryHVList.startPos = 0;
        queryHVList.initColumnConfig();
        queryHVList.sendRequest(1);
    }
}

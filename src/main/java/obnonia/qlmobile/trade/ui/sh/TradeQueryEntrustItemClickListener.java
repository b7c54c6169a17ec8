/*
 * Row tap listener for the entrust query list. It only compares the tapped position with
 * rowItems.size(), so a tap changes no page state.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class TradeQueryEntrustItemClickListener implements AdapterView.OnItemClickListener {
    final SH_TradeQuery_Entrust entrustQuery;
    TradeQueryEntrustItemClickListener(SH_TradeQuery_Entrust parent){
        this.entrustQuery = parent;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position < entrustQuery.rowItems.size()) {
        }
    }
}

/*
 * Row tap listener for the bargain query list. It only compares the tapped position with
 * rowItems.size(), so a tap changes no page state.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class TradeQueryBargainItemClickListener implements AdapterView.OnItemClickListener {
    final SH_TradeQuery_Bargain bargainQuery;
    TradeQueryBargainItemClickListener(SH_TradeQuery_Bargain parent){
        this.bargainQuery = parent;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < bargainQuery.rowItems.size()) {
        }
    }
}

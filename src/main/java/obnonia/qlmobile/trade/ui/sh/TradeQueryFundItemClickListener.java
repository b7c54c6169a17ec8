/*
 * Row tap listener for the fund query list. It only checks the tapped position against
 * rowItems.size(), so a tap changes no state.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class TradeQueryFundItemClickListener implements AdapterView.OnItemClickListener {
    final SH_TradeQuery_Fund fundQuery;
    TradeQueryFundItemClickListener(SH_TradeQuery_Fund parent){
        this.fundQuery = parent;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position < fundQuery.rowItems.size()) {
        }
    }
}

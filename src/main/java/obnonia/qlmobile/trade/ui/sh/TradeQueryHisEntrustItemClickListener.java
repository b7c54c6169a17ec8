/*
 * Row tap listener for the HisEntrust query list. It only compares the tapped position with
 * rowItems.size(), so a tap changes no page state.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class TradeQueryHisEntrustItemClickListener implements AdapterView.OnItemClickListener {
    final SH_TradeQuery_HisEntrust hisEntrustQuery;
    TradeQueryHisEntrustItemClickListener(SH_TradeQuery_HisEntrust parent){
        this.hisEntrustQuery = parent;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < hisEntrustQuery.rowItems.size()) {
        }
    }
}

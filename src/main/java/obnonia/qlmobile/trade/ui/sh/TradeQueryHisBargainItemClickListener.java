/*
 * Row tap listener for the HisBargain query list. It only compares the tapped position with
 * rowItems.size(), so a tap changes no page state.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class TradeQueryHisBargainItemClickListener implements AdapterView.OnItemClickListener {
    final SH_TradeQuery_HisBargain hisBargainQuery;
    TradeQueryHisBargainItemClickListener(SH_TradeQuery_HisBargain parent){
        this.hisBargainQuery = parent;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < hisBargainQuery.rowItems.size()) {
        }
    }
}

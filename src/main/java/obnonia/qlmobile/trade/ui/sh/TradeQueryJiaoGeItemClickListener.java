/*
 * Row tap listener for the JiaoGe query list. It only compares the tapped position with
 * rowItems.size(), so a tap changes no page state.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class TradeQueryJiaoGeItemClickListener implements AdapterView.OnItemClickListener {
    final SH_TradeQuery_JiaoGe jiaoGeQuery;
    TradeQueryJiaoGeItemClickListener(SH_TradeQuery_JiaoGe parent){
        this.jiaoGeQuery = parent;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position < jiaoGeQuery.rowItems.size()) {
        }
    }
}

/*
 * Click listener for the RR_TradeQuery_DBZQ list: it only compares the tapped position with
 * rowItems.size() and then takes no action, so a tap changes no state.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

/**
 * RR_TradeQuery_DBZQ 委托类——列表项点击监听器
 */
class DBZQItemClickListener implements AdapterView.OnItemClickListener {

    private final RR_TradeQuery_DBZQ activity;

    DBZQItemClickListener(RR_TradeQuery_DBZQ activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < activity.rowItems.size()) {
            // 点击项不做处理
        }
    }
}

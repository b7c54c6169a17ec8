/*
 * Listens for row clicks in the TradeQuery_TodayEntrust list. A click is only compared with the
 * size of rowList, and no state is changed.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

class TodayEntrustItemClick implements AdapterView.OnItemClickListener {
    final TradeQuery_TodayEntrust page;

    TodayEntrustItemClick(final TradeQuery_TodayEntrust tradeQuery_TodayEntrust) {
        this.page = tradeQuery_TodayEntrust;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View v, final int pos, final long id) {
        if (pos < this.page.rowList.size()) {
        }
    }
}

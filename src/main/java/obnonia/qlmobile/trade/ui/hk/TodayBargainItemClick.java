/*
 * Listens for row clicks in the TradeQuery_TodayBargain list. A click is only compared with the
 * size of rowList, and no state is changed.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

class TodayBargainItemClick implements AdapterView.OnItemClickListener {
    final TradeQuery_TodayBargain page;

    TodayBargainItemClick(final TradeQuery_TodayBargain tradeQuery_TodayBargain) {
        this.page = tradeQuery_TodayBargain;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View v, final int pos, final long id) {
        if (pos < this.page.rowList.size()) {
        }
    }
}

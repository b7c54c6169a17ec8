/*
 * Listens for row clicks in the TradeQuery_HistoryBargain list. A click is only compared with the
 * size of the page's rowList, and no state is changed.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

class HistoryBargainItemClick implements AdapterView.OnItemClickListener {
    final TradeQuery_HistoryBargain page;

    HistoryBargainItemClick(final TradeQuery_HistoryBargain tradeQuery_HistoryBargain) {
        this.page = tradeQuery_HistoryBargain;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View v, final int pos, final long id) {
        if (pos < this.page.rowList.size()) {
        }
    }
}

/*
 * Listens for row clicks in the TradeQuery_MergeBargain list. A click is only compared with the
 * size of rowList, and no state is changed.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

class MergeBargainItemClick implements AdapterView.OnItemClickListener {
    final TradeQuery_MergeBargain page;

    MergeBargainItemClick(final TradeQuery_MergeBargain tradeQuery_MergeBargain) {
        this.page = tradeQuery_MergeBargain;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View v, final int pos, final long id) {
        if (pos < this.page.rowList.size()) {
        }
    }
}

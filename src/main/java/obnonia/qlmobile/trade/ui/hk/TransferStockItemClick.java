/*
 * Listens for row clicks in the TradeQuery_TransferStock list. A click is only compared with the
 * size of rowList, and no state is changed.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

class TransferStockItemClick implements AdapterView.OnItemClickListener {
    final TradeQuery_TransferStock page;

    TransferStockItemClick(final TradeQuery_TransferStock tradeQuery_TransferStock) {
        this.page = tradeQuery_TransferStock;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View v, final int pos, final long id) {
        if (pos < this.page.rowList.size()) {
        }
    }
}

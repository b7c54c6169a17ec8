/*
 * Listens for row clicks in the TradeQuery_TransferFund list. A click is only compared with the
 * size of rowList, and no state is changed.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

class TransferFundItemClick implements AdapterView.OnItemClickListener {
    final TradeQuery_TransferFund page;

    TransferFundItemClick(final TradeQuery_TransferFund tradeQuery_TransferFund) {
        this.page = tradeQuery_TransferFund;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View v, final int pos, final long id) {
        if (pos < this.page.rowList.size()) {
        }
    }
}

/*
 * Listens for row clicks in the TradeKeep_Fund list. A click is only compared with the size of
 * rowList, and nothing else happens.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

class KeepFundItemClick implements AdapterView.OnItemClickListener {
    final TradeKeep_Fund fundPage;

    KeepFundItemClick(final TradeKeep_Fund tradeKeep_Fund) {
        this.fundPage = tradeKeep_Fund;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View v, final int pos, final long id) {
        if (pos < this.fundPage.rowList.size()) {
        }
    }
}

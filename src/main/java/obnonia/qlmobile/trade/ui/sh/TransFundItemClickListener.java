/*
 * Row-click handler for an SH_TradeQuery_TransFund screen that compares the clicked position with
 * the size of that screen's rowItems list.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class TransFundItemClickListener implements AdapterView.OnItemClickListener {

    final SH_TradeQuery_TransFund fund;

    TransFundItemClickListener(SH_TradeQuery_TransFund tradeQuery_TransFund) {
        this.fund = tradeQuery_TransFund;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions at or past rowItems.size() lie outside the loaded rows; for example, position
        // 3 with 3 rows fails this test.
        if (i < fund.rowItems.size()) {
        }
    }
}

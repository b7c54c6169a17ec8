/*
 * Opens the end-date picker by showing managed dialog id 2 on TradeQuery_Base; the start-date
 * button uses id 1.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class TradeQueryBaseEndDateClick implements View.OnClickListener {
    final TradeQuery_Base queryBase;

    TradeQueryBaseEndDateClick(final TradeQuery_Base tradeQuery_Base) {
        this.queryBase = tradeQuery_Base;
    }

    @Override
    public void onClick(final View v) {
        this.queryBase.showDialog(2);
    }
}

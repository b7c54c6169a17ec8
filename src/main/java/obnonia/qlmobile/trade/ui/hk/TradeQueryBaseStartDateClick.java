/*
 * Opens the start-date picker by showing managed dialog id 1 on TradeQuery_Base; the end-date
 * button uses id 2.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class TradeQueryBaseStartDateClick implements View.OnClickListener {
    final TradeQuery_Base queryBase;

    TradeQueryBaseStartDateClick(final TradeQuery_Base tradeQuery_Base) {
        this.queryBase = tradeQuery_Base;
    }

    @Override
    public void onClick(final View v) {
        this.queryBase.showDialog(1);
    }
}

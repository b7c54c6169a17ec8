/*
 * Starts a fresh search. It clears skipNextQuery, rewinds paging to row 0 and reloads the column
 * setup, then requests data with argument 1.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class TradeQueryBaseSearchClick implements View.OnClickListener {
    final TradeQuery_Base queryBase;

    TradeQueryBaseSearchClick(final TradeQuery_Base tradeQuery_Base) {
        this.queryBase = tradeQuery_Base;
    }

    @Override
    public void onClick(final View v) {
        this.queryBase.app.skipNextQuery = false;
        this.queryBase.startPos = 0;
        this.queryBase.loadColumnConfig();
        this.queryBase.requestData(1);
    }
}

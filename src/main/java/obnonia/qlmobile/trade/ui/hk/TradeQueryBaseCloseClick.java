/*
 * Closes the TradeQuery_Base screen by calling finish when its close button is clicked.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class TradeQueryBaseCloseClick implements View.OnClickListener {
    final TradeQuery_Base queryBase;

    TradeQueryBaseCloseClick(final TradeQuery_Base tradeQuery_Base) {
        this.queryBase = tradeQuery_Base;
    }

    @Override
    public void onClick(final View v) {
        this.queryBase.finish();
    }
}

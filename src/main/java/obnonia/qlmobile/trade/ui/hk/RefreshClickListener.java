package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final HGT_TradeBuySell_SendOrder_Base owner;

    RefreshClickListener(HGT_TradeBuySell_SendOrder_Base hgt_TradeBuySell_SendOrder_Base) {
        this.owner = hgt_TradeBuySell_SendOrder_Base;
    }

    @Override
    public void onClick(View v) {
        // The query state is reset first. The quote is refreshed only when no query or order
        // request is outstanding.
        this.owner.resetQuery();
        if (!this.owner.queryPending && !this.owner.orderPending) {
            this.owner.refreshQuote();
        }
    }
}

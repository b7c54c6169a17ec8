/*
 * Click listener that keeps a buy-order screen reference; its click handler performs no action.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class HGTBuyOrderClickListener implements View.OnClickListener {
    /*synthetic*/ final HGT_TradeBuySell_BuyOrder order;

    HGTBuyOrderClickListener(HGT_TradeBuySell_BuyOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(View view) {}
}

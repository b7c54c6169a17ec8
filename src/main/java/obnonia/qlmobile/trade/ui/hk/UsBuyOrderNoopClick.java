/*
 * Click listener for US_TradeBuySell_BuyOrder whose onClick body is empty, so a press runs no
 * code.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class UsBuyOrderNoopClick implements View.OnClickListener {
    final US_TradeBuySell_BuyOrder buyOrder;

    UsBuyOrderNoopClick(final US_TradeBuySell_BuyOrder uS_TradeBuySell_BuyOrder) {
        this.buyOrder = uS_TradeBuySell_BuyOrder;
    }

    @Override
    public void onClick(final View v) {
    }
}

/*
 * Clears the IPO buy screen's input fields whenever the attached view is clicked.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class TradeIPOBuyRefreshClickListener implements android.view.View.OnClickListener {
    final TradeIPO_Buy buy;
    
    TradeIPOBuyRefreshClickListener(TradeIPO_Buy buy_)
    {
        buy = buy_;
    }
    
    public void onClick(View view)
    {
        buy.clearInputs();
    }
}

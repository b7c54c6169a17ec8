/*
 * Passes each click on a tab view straight to the owner's clickTab, along with the clicked view.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class TradeBuySellTabClickListener implements View.OnClickListener {
    final TradeBuySellActivity owner;

    TradeBuySellTabClickListener(TradeBuySellActivity tradeBuySellActivity) {
        owner = tradeBuySellActivity;
    }

    @Override
    public void onClick(View v) {
        owner.clickTab(v);
    }
}

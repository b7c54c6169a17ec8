/*
 * Click handler that passes each clicked view unchanged to clickTab on its
 * SH_TradeBuySellSpecActivity, so one instance can serve several tab views.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class BuySellSpecTabClickListener implements View.OnClickListener {

    final SH_TradeBuySellSpecActivity buySellActivity;

    BuySellSpecTabClickListener(SH_TradeBuySellSpecActivity buySellSpec) {
        this.buySellActivity = buySellSpec;
    }

    @Override
    public void onClick(View view) {
        buySellActivity.clickTab(view);
    }
}

/*
 * Forwards each click on a view it is set on to the activity's clickTab, passing the clicked view
 * so the activity can tell which tab it was.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class BuySellTabClickListener implements View.OnClickListener {

    final SH_TradeBuySellActivity buySellActivity;

    BuySellTabClickListener(SH_TradeBuySellActivity buySellSpec) {
        this.buySellActivity = buySellSpec;
    }

    @Override
    public void onClick(View view) {
        buySellActivity.clickTab(view);
    }
}

/*
 * Forwards a tab click to US_TradeBuySellActivity.clickTab, passing the clicked view through
 * unchanged.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class UsBuySellTabClick implements View.OnClickListener {
    final US_TradeBuySellActivity activity;

    UsBuySellTabClick(final US_TradeBuySellActivity uS_TradeBuySellActivity) {
        this.activity = uS_TradeBuySellActivity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.clickTab(v);
    }
}

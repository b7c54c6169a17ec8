/*
 * Forwards every click on a view it is set on to RR_TradeBuySellSpecActivity.onTabButtonClicked,
 * passing the clicked view unchanged.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

/**
 * RR_TradeBuySellSpecActivity 委托类——按钮点击监听器
 */
class SpecActivityClickListener implements View.OnClickListener {

    private final RR_TradeBuySellSpecActivity activity;

    SpecActivityClickListener(RR_TradeBuySellSpecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTabButtonClicked(v);
    }
}

/*
 * Relays a selection from a ViewActionListener source to RR_TradeBuySellActivity by recording the
 * chosen position and switching to that tab.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import obnonia.qlmobile.trade.ui.ViewActionListener;

/**
 * RR_TradeBuySellActivity 委托类——选择监听器
 */
class BuySellSelectListener implements ViewActionListener {

    private final RR_TradeBuySellActivity activity;

    BuySellSelectListener(RR_TradeBuySellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewAction(View v, int type, int position, String item) {
        // The index is stored before selectTab runs, so the field already holds the new value
        // during that call.
        activity.selectedTab = position;
        activity.selectTab(position);
    }
}

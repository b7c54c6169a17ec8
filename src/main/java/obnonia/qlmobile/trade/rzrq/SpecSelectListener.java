/*
 * Relays a ViewActionListener selection to RR_TradeBuySellSpecActivity: it stores the index in
 * selectedIndex and then calls handleTabClick with it. The type and item arguments are ignored.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import obnonia.qlmobile.trade.ui.ViewActionListener;

/**
 * RR_TradeBuySellSpecActivity 委托类——选择监听器
 */
class SpecSelectListener implements ViewActionListener {

    private final RR_TradeBuySellSpecActivity activity;

    SpecSelectListener(RR_TradeBuySellSpecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewAction(View v, int type, int selectedIndex, String item) {
        activity.selectedIndex = selectedIndex;
        activity.handleTabClick(selectedIndex);
    }
}

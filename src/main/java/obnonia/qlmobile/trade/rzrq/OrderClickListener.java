package obnonia.qlmobile.trade.rzrq;

import android.view.View;

/**
 * Back button of the margin order forms: returns to the list page.
 */
class OrderClickListener implements View.OnClickListener {

    private final RR_TradeBuySellSpecActivity activity;

    OrderClickListener(RR_TradeBuySellSpecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showListPage();
    }
}

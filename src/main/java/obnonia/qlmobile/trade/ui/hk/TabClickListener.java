package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

/**
 * Forwards a tab tap to the Connect (HGT) order screen.
 */
class TabClickListener implements View.OnClickListener {
    final HGT_TradeBuySellActivity activity;

    TabClickListener(HGT_TradeBuySellActivity hgtActivity) {
        activity = hgtActivity;
    }

    @Override
    public void onClick(View v) {
        activity.clickTab(v);
    }
}

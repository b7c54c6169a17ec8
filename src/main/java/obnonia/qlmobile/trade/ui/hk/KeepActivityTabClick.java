/*
 * Forwards a tab click to TradeKeepActivity.clickTab, passing the clicked view through unchanged.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class KeepActivityTabClick implements View.OnClickListener {
    final TradeKeepActivity activity;

    KeepActivityTabClick(final TradeKeepActivity tradeKeepActivity) {
        this.activity = tradeKeepActivity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.clickTab(v);
    }
}

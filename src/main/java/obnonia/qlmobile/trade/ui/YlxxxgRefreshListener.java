/*
 * Click handler that calls the activity's clearInputs and nothing else; no request is sent from
 * here.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class YlxxxgRefreshListener implements View.OnClickListener {
    final TradeYLXXXGActivity activity;

    YlxxxgRefreshListener(TradeYLXXXGActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.clearInputs();
    }
}

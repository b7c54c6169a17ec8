/*
 * Click handler that closes the TradeYLXXXGActivity by calling finish; it keeps no state beyond
 * that reference.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class YlxxxgFinishListener implements View.OnClickListener {
    final TradeYLXXXGActivity activity;

    YlxxxgFinishListener(TradeYLXXXGActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}

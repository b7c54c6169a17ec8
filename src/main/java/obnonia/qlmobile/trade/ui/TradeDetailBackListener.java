/*
 * Sets the app-wide skipNextQuery flag, logs it and finishes TradeDetailActivity, with the flag
 * set before finish is called.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class TradeDetailBackListener implements View.OnClickListener {
    final TradeDetailActivity activity;

    TradeDetailBackListener(TradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View aView) {
        activity.app.skipNextQuery = true;
        Logger.debug("TradeDetailActivity", "mBtnBackListener  NotRequestFlag = " + activity.app.skipNextQuery);
        activity.finish();
    }
}

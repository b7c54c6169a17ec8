/*
 * Click handler bound to a TradeTransferActivity_Base that calls its resetForm and does nothing
 * else.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TradeBaseClickListener implements View.OnClickListener {
    final TradeTransferActivity_Base activity;

    TradeBaseClickListener(TradeTransferActivity_Base activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.resetForm();
    }
}

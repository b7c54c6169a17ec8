/*
 * Click handler that closes the owning transfer activity by calling its finish method; it keeps no
 * state of its own.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final HK_TradeTransferActivity_Base activity;

    FinishClickListener(HK_TradeTransferActivity_Base activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}

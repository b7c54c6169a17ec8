/*
 * Refresh button handler that only calls the activity's resetForm; it holds no state beyond the
 * activity reference.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final HK_TradeTransferActivity_Base activity;

    RefreshClickListener(HK_TradeTransferActivity_Base activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.resetForm();
    }
}

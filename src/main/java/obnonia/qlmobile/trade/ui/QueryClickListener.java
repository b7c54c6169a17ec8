/*
 * Query button handler that reloads configuration with loadConfig, then in mode 3 calls
 * sendTransferRequest(1) and in any other mode queryFunds(1).
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class QueryClickListener implements View.OnClickListener {
    final HK_TradeTransferActivity_Base activity;

    QueryClickListener(HK_TradeTransferActivity_Base activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.loadConfig();
        if (this.activity.mode != 3) {
            this.activity.queryFunds(1);
        } else {
            this.activity.sendTransferRequest(1);
        }
    }
}

/*
 * Dialog button handler that runs the fund query again with sendQueryFund(1), leaving the input
 * fields as they are.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TransferRefreshClickListener implements DialogInterface.OnClickListener {
    final TradeTransferActivity_Base host;

    TransferRefreshClickListener(TradeTransferActivity_Base host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        host.sendQueryFund(1);
    }
}

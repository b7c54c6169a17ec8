/*
 * Dialog button handler that clears the amount, bank password and fund password fields, then runs
 * the fund query again, so the refreshed screen starts with empty inputs.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TransferResetClickListener implements DialogInterface.OnClickListener {
    final TradeTransferActivity_Base host;

    TransferResetClickListener(TradeTransferActivity_Base host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        host.moneyEdit.setText("");
        host.bankPasswordEdit.setText("");
        host.moneyPasswordEdit.setText("");

        host.sendQueryFund(1);
    }

}

/*
 * Posts message 212 when the dialog button is clicked, so the activity's handler disconnects the
 * trade adapter and closes the screen; nothing happens if the handler is null.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class ContractLockSendCloseListener implements DialogInterface.OnClickListener {
    final TradeFinanceContractActivity activity;

    ContractLockSendCloseListener(TradeFinanceContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        if (activity.handler != null)
            activity.handler.sendMessage(activity.handler.obtainMessage(212, 0, 0, Integer.valueOf(0)));
    }
}

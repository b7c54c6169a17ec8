/*
 * Cancel button of the withdrawal confirmation dialog. It does nothing, so the dialog just closes
 * and no withdrawal is sent.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class WithdrawCancelListener implements DialogInterface.OnClickListener {
    final WithdrawClickListener owner;

    WithdrawCancelListener(WithdrawClickListener withdrawClickListener) {
        this.owner = withdrawClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * OK button of the withdrawal confirmation dialog. It reaches through the WithdrawClickListener
 * that built it to that listener's owner and calls sendWithdraw.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class WithdrawConfirmListener implements DialogInterface.OnClickListener {
    final WithdrawClickListener owner;

    WithdrawConfirmListener(WithdrawClickListener withdrawClickListener) {
        this.owner = withdrawClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.owner.sendWithdraw();
    }
}

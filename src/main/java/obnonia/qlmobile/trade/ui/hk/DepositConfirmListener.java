/*
 * OK button of the deposit confirmation dialog. It reaches through the DepositClickListener that
 * built it to that listener's owner and calls sendDeposit.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class DepositConfirmListener implements DialogInterface.OnClickListener {
    final DepositClickListener owner;

    DepositConfirmListener(DepositClickListener depositClickListener) {
        this.owner = depositClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.owner.sendDeposit();
    }
}

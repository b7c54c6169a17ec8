/*
 * Cancel button of the deposit confirmation dialog. It does nothing, so the dialog just closes and
 * no deposit is sent.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class DepositCancelListener implements DialogInterface.OnClickListener {
    final DepositClickListener owner;

    DepositCancelListener(DepositClickListener depositClickListener) {
        this.owner = depositClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

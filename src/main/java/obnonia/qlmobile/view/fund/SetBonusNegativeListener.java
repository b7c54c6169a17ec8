/*
 * Handles the cancel button of the bonus confirmation dialog. It dismisses the dialog stored on
 * SetBonusLayout and skips the call when none is stored.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class SetBonusNegativeListener implements DialogInterface.OnClickListener {
    final SetBonusConfirmListener confirmListener;

    SetBonusNegativeListener(SetBonusConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.confirmListener.setBonusLayout.dialog != null) {
            this.confirmListener.setBonusLayout.dialog.dismiss();
        }
    }
}

/*
 * Button callback for the alert raised when a row may not be modified; its click does nothing
 * beyond the dialog's own dismissal.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class ModifyOrderDialogListener implements DialogInterface.OnClickListener {
    /*synthetic*/ final ModifyOrderItemClickListener itemClickListener;

    ModifyOrderDialogListener(ModifyOrderItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}

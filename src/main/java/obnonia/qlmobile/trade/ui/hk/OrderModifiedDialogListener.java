/*
 * Button callback for the modify-success alert shown by SendOrderHandler; it keeps the handler,
 * but its click does nothing beyond dismissal.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class OrderModifiedDialogListener implements DialogInterface.OnClickListener {
    /*synthetic*/ final SendOrderHandler handler;

    OrderModifiedDialogListener(SendOrderHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}

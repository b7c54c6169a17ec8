/*
 * Button callback for the cancel-success alert shown by SendOrderHandler; it keeps the handler,
 * but its click does nothing beyond dismissal.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class OrderCancelledDialogListener implements DialogInterface.OnClickListener {
    /*synthetic*/ final SendOrderHandler handler;

    OrderCancelledDialogListener(SendOrderHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}

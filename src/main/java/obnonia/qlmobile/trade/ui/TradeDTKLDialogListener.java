/*
 * Button handler for the request-sent dialog that does nothing itself, so a click only dismisses
 * the dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeDTKLDialogListener implements DialogInterface.OnClickListener {
    final TradeDTKL2Handler handler;

    TradeDTKLDialogListener(TradeDTKL2Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface aDialog, int id) {
    }
}

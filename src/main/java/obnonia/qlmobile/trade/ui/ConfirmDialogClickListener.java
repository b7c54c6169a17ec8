/*
 * Dialog button listener that keeps the confirm handler but does nothing on click, so pressing the
 * button only closes the dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements
        DialogInterface.OnClickListener {
    final TradeConfirmHandler owner;

    ConfirmDialogClickListener(TradeConfirmHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}

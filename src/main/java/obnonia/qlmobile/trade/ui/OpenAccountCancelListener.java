/*
 * Negative-button listener for the account-opening dialog; it does nothing, so the button only
 * closes the dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class OpenAccountCancelListener implements DialogInterface.OnClickListener {
    final OpenAccountClickListener owner;

    OpenAccountCancelListener(OpenAccountClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }
}

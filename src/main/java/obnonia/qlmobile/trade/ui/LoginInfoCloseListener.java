/*
 * Empty handler for the login-info dialog's close button; the AlertDialog dismisses itself after a
 * button click.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class LoginInfoCloseListener implements DialogInterface.OnClickListener {
    final LoginInfoDialog dialog;

    LoginInfoCloseListener(LoginInfoDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}

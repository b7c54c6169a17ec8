/*
 * Dialog button handler with an empty body; the login activity it stores is never used.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ExitDialogNoopListener implements android.content.DialogInterface.OnClickListener {

    final LoginActivity activity;

    ExitDialogNoopListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
    }
}

/*
 * Dialog button handler that does nothing; it keeps the activity but never uses it.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ExitDialogCancelListener implements android.content.DialogInterface.OnClickListener {

    final LoginActivity activity;

    ExitDialogCancelListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
    }
}

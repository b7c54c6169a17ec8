/*
 * Dialog handler that finishes the login activity and then terminates the process with
 * System.exit(0).
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ExitAppListener implements android.content.DialogInterface.OnClickListener {

    final LoginActivity activity;

    ExitAppListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        activity.finish();
        System.exit(0);
    }
}

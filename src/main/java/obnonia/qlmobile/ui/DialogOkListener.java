package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * OK button of the conversation screen's message dialog: closes the dialog.
 */
class DialogOkListener implements DialogInterface.OnClickListener {
    final BrokerMailsActivity activity;

    DialogOkListener(BrokerMailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

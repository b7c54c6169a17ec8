/*
 * Dialog button handler that sets the dialog field of the touch listener's owner view to null,
 * whichever button is pressed.
 */
package obnonia.qlmobile.view;

import android.content.DialogInterface;

class ClearDialogListener implements DialogInterface.OnClickListener {
    final KLineTouchListener owner;

    ClearDialogListener(KLineTouchListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.dialog = null;
    }
}

package obnonia.qlmobile.view;

import android.content.DialogInterface;

/**
 * Inner class separated from KLineView.
 * Function: Confirm button clicked.
 *
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final ShowDialogTouchListener owner;  // From inner class to outer class instance

    ConfirmDialogListener(ShowDialogTouchListener touchListener) {
        this.owner = touchListener;
    }

    /**
     * Drops the reference so the next touch builds a new dialog instead of reusing this one.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.kLineView.dialog = null;
    }
}

/*
 * Dialog button listener for the order form whose click runs no code of its own. The dialog's own
 * button handling still applies.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class OrderPlaceEmptyDialogListener implements DialogInterface.OnClickListener {
    final OrderPlaceLayout layout;

    OrderPlaceEmptyDialogListener(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}

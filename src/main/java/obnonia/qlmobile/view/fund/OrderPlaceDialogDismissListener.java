/*
 * Dialog button listener for the order form. It only dismisses the dialog it was clicked in.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class OrderPlaceDialogDismissListener implements DialogInterface.OnClickListener {
    final OrderPlaceLayout layout;

    OrderPlaceDialogDismissListener(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

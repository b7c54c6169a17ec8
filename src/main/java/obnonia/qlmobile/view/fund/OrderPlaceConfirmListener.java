/*
 * Handles the order dialog's confirm button. It closes the dialog, then calls submitEntrust on the
 * layout, passing the other layout and the mode captured at construction.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class OrderPlaceConfirmListener implements DialogInterface.OnClickListener {
    final OrderPlaceLayout layout;
    final OrderPlaceLayout otherLayout;
    final int mode;

    OrderPlaceConfirmListener(OrderPlaceLayout layout, OrderPlaceLayout otherLayout, int mode) {
        this.layout = layout;
        this.otherLayout = otherLayout;
        this.mode = mode;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        layout.submitEntrust(otherLayout, mode);
    }
}

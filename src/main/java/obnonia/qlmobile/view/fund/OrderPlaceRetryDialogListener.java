package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class OrderPlaceRetryDialogListener implements DialogInterface.OnClickListener {
    final OrderPlaceLayout layout;

    OrderPlaceRetryDialogListener(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    /**
     * Does the same as the refresh listener: the trade connection is closed.
     */
    public void onClick(DialogInterface dialog, int which) {
        layout.app.tradeAdapter.disconnect();
    }
}

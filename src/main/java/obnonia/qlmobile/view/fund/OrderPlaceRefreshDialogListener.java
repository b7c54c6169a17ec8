package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class OrderPlaceRefreshDialogListener implements DialogInterface.OnClickListener {
    final OrderPlaceLayout layout;

    OrderPlaceRefreshDialogListener(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    /**
     * AlertDialog buttons close the dialog themselves. This only closes the trade connection.
     */
    public void onClick(DialogInterface dialog, int which) {
        layout.app.tradeAdapter.disconnect();
    }
}

/*
 * Dialog button handler with an empty body, so pressing it only closes the dialog and changes
 * nothing in the owner.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CancelOrderNoopDialogListener implements DialogInterface.OnClickListener {
    final TradeBuySell_CancelOrder owner;

    CancelOrderNoopDialogListener(TradeBuySell_CancelOrder tradeBuySellCancelOrder) {
        owner = tradeBuySellCancelOrder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

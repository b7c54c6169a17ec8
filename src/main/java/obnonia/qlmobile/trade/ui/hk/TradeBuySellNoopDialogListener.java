/*
 * Dialog button handler with an empty body. Pressing it only closes the dialog and leaves the
 * activity as it was.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeBuySellNoopDialogListener implements DialogInterface.OnClickListener {
    final TradeBuySellActivity owner;

    TradeBuySellNoopDialogListener(TradeBuySellActivity tradeBuySellActivity) {
        owner = tradeBuySellActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

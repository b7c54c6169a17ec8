/*
 * A dialog button listener that does nothing when clicked, so its button only closes the dialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final HGT_TradeBuySellActivity owner;

    EmptyDialogListener(HGT_TradeBuySellActivity hGT_TradeBuySellActivity) {
        this.owner = hGT_TradeBuySellActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

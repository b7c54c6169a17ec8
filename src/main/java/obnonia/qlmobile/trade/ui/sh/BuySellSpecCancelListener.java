/*
 * Dialog button handler for SH_TradeBuySellSpecActivity whose onClick is empty, so the press
 * changes no screen or connection state.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class BuySellSpecCancelListener implements DialogInterface.OnClickListener {

    final SH_TradeBuySellSpecActivity buySellActivity;

    BuySellSpecCancelListener(SH_TradeBuySellSpecActivity buySellSpec) {
        this.buySellActivity = buySellSpec;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

/*
 * Dialog click handler for the buy/sell screen whose onClick takes no action for any button, so a
 * click changes no page state.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class BuySellNoOpDialogListener implements DialogInterface.OnClickListener{
    final SH_TradeBuySellActivity buySellActivity;
    BuySellNoOpDialogListener(SH_TradeBuySellActivity parent){
        this.buySellActivity = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}

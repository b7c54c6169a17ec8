/*
 * Sets the owner's isLoading when its button is pressed. TradeBuySellBaseDismissListener checks
 * this flag to validate the password when the dialog closes.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeBuySellBasePendingFlagListener implements DialogInterface.OnClickListener {
    final TradeBuySell_Base owner;

    TradeBuySellBasePendingFlagListener(TradeBuySell_Base tradeBuySellBase) {
        owner = tradeBuySellBase;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.isLoading = true;
    }
}

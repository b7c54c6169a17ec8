/*
 * Dialog button handler with an empty body. Pressing it only closes the dialog and leaves the
 * owner's state as it was.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeBuySellBaseNoopListener implements DialogInterface.OnClickListener {
    final TradeBuySell_Base owner;

    TradeBuySellBaseNoopListener(TradeBuySell_Base tradeBuySellBase) {
        owner = tradeBuySellBase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Dialog button handler whose click disconnects the trade adapter held by the app of the
 * SH_TradeBuySell_Base screen it was built with.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class BuySellBaseDismissListener implements DialogInterface.OnClickListener {

    final SH_TradeBuySell_Base buySellBase;

    BuySellBaseDismissListener(SH_TradeBuySell_Base base) {
        this.buySellBase = base;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        buySellBase.app.tradeAdapter.disconnect();
    }
}

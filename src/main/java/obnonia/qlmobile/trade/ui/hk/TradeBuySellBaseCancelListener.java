package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeBuySellBaseCancelListener implements DialogInterface.OnClickListener {
    final TradeBuySell_Base owner;

    TradeBuySellBaseCancelListener(TradeBuySell_Base tradeBuySellBase) {
        owner = tradeBuySellBase;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The cancel button re-runs the tax query too, so every button leads to a query.
        owner.app.taxQuery.requery();
    }
}

package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeBuySellBaseConfirmListener implements DialogInterface.OnClickListener {
    final TradeBuySell_Base owner;

    TradeBuySellBaseConfirmListener(TradeBuySell_Base tradeBuySellBase) {
        owner = tradeBuySellBase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The confirm button also only re-runs the app's tax query, like retry.
        owner.app.taxQuery.requery();
    }
}

package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeBuySellBaseConfirmListener implements DialogInterface.OnClickListener {
    final TradeBuySell_Base owner;

    TradeBuySellBaseConfirmListener(TradeBuySell_Base tradeBuySellBase) {
        owner = tradeBuySellBase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The confirm button also goes back to the trade login, like retry.
        owner.app.mainTabHost.changeToLoginView();
    }
}

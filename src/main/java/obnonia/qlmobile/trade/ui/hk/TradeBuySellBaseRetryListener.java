package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeBuySellBaseRetryListener implements DialogInterface.OnClickListener {
    final TradeBuySell_Base owner;

    TradeBuySellBaseRetryListener(TradeBuySell_Base tradeBuySellBase) {
        owner = tradeBuySellBase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Goes back to the trade login. The pressed button is not read.
        owner.app.mainTabHost.changeToLoginView();
    }
}

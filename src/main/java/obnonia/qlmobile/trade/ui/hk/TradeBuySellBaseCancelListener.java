package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeBuySellBaseCancelListener implements DialogInterface.OnClickListener {
    final TradeBuySell_Base owner;

    TradeBuySellBaseCancelListener(TradeBuySell_Base tradeBuySellBase) {
        owner = tradeBuySellBase;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Like the other alert buttons, this goes back to the trade login.
        owner.app.mainTabHost.changeToLoginView();
    }
}

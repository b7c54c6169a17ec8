/*
 * Whichever dialog button triggers it, this handler moves the IPO buy screen's main tab host to
 * the login view.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeIPOBuyDialogDismissListenerB implements android.content.DialogInterface.OnClickListener {
    final TradeIPO_Buy buy;
    
    TradeIPOBuyDialogDismissListenerB(TradeIPO_Buy buy_)
    {
        buy = buy_;
    }
    
    public void onClick(DialogInterface dialog, int i)
    {
        buy.app.mainTabHost.changeToLoginView();
    }
}

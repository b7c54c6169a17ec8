/*
 * Dialog button handler tied to the IPO buy screen; clicking it runs no code of its own.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeIPOBuyDialogNoOpListenerB implements android.content.DialogInterface.OnClickListener {
    final TradeIPO_Buy buy;
    
    TradeIPOBuyDialogNoOpListenerB(TradeIPO_Buy buy_)
    {
        buy = buy_;
    }

    public void onClick(DialogInterface dialog, int i)
    {
    }
}

/*
 * Confirmation-dialog button handler for the IPO buy screen: it sends a modify request when
 * isModify is set, and otherwise a new buy request.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeIPOBuyConfirmListener implements android.content.DialogInterface.OnClickListener {
    final TradeIPO_Buy buy;
    
    TradeIPOBuyConfirmListener(TradeIPO_Buy buy_)
    {
        buy = buy_;
    }
    
    public void onClick(DialogInterface dialog, int i)
    {
        if(buy.isModify)
            buy.sendModifyRequest();
        else
            buy.sendRequest();
    }
}

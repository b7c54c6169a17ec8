/*
 * Positive-button handler of the risk disclosure dialog. It reaches the buy screen through the
 * click listener that built the dialog and opens the order confirmation dialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeIPOBuyRiskConfirmListener implements android.content.DialogInterface.OnClickListener {
    final TradeIPOBuyRiskClickListener parent;

    TradeIPOBuyRiskConfirmListener(TradeIPOBuyRiskClickListener tradeipoBuyRiskListener) {
        parent = tradeipoBuyRiskListener;
    }
    
    public void onClick(DialogInterface dialog, int i)
    {
        parent.buy.showConfirmDialog();
    }
}

/*
 * Sets the owner's isSending when its button is pressed, so CancelOrderDismissListener checks the
 * password once the dialog closes.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CancelOrderPendingFlagListener implements DialogInterface.OnClickListener {
    final TradeBuySell_CancelOrder owner;

    CancelOrderPendingFlagListener(TradeBuySell_CancelOrder tradeBuySellCancelOrder) {
        owner = tradeBuySellCancelOrder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.isSending = true;
    }
}

/*
 * Confirms an order from the send-order page. When tradeType is 2 the order goes straight to
 * sendOrder(0); otherwise doTsCheck runs first if tradeItem is present with non-negative funcId
 * and subId.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class SendOrderConfirmListener implements DialogInterface.OnClickListener{
    final SH_TradeBuySell_SendOrder_Base sendOrderPage;
    SendOrderConfirmListener(SH_TradeBuySell_SendOrder_Base parent){
        this.sendOrderPage = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (sendOrderPage.tradeType == 2){
            sendOrderPage.sendOrder(0);
        } else {
            // A null tradeItem or a negative funcId or subId falls through to the direct
            // sendOrder(0).
            if (sendOrderPage.tradeItem != null && sendOrderPage.tradeItem.funcId >= 0 && sendOrderPage.tradeItem.subId >= 0){
                sendOrderPage.doTsCheck();
            } else {
                sendOrderPage.sendOrder(0);
            }
        }
    }
}

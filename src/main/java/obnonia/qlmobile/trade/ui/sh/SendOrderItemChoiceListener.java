/*
 * Remembers a choice-list selection and, on the positive button, hands the stored QueryResult and
 * the chosen index to onSelectStock on the send-order page.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.tools.Logger;

class SendOrderItemChoiceListener implements DialogInterface.OnClickListener{
    final SH_TradeBuySell_SendOrder_Base sendOrderPage;
    private int selectedIndex;
    private QueryResult orderItem;
    public SendOrderItemChoiceListener(SH_TradeBuySell_SendOrder_Base parent, QueryResult item){
        this.sendOrderPage = parent;
        // Starts at 0, so pressing OK without tapping a row selects the first item.
        this.selectedIndex = 0;
        this.orderItem = item;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item taps arrive as which >= 0 while buttons use negative constants, which is how the
        // two are told apart. The log prints the previous index, since selectedIndex is assigned
        // after it.
        if (which >= 0) {
            Logger.info("SH_TradeBuySell_SendOrder_Base", "index:" + selectedIndex);
            selectedIndex = which;
        } else if (which == DialogInterface.BUTTON_POSITIVE && orderItem != null){
            sendOrderPage.onSelectStock(orderItem, selectedIndex);
        }
    }
}

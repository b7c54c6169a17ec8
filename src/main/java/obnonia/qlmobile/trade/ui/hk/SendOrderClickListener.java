/*
 * Order-button handler: once validateInput passes, it calls sendTradeQuery when
 * tradeConfig.showHkTotalFee is set, and popupEntrustInfoDlg otherwise; a failed validation does
 * nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class SendOrderClickListener implements View.OnClickListener {
    /*synthetic*/ final TradeBuySell_SendOrder_Base sendOrderBase;

    SendOrderClickListener(TradeBuySell_SendOrder_Base base) {
        sendOrderBase = base;
    }

    @Override
    public void onClick(View view) {
        if (sendOrderBase.validateInput()) {
            if (sendOrderBase.tradeConfig.showHkTotalFee) {
                sendOrderBase.sendTradeQuery();
            } else {
                sendOrderBase.popupEntrustInfoDlg();
            }
        }
    }
}

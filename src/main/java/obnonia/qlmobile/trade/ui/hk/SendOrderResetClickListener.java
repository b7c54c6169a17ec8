/*
 * Reset-button handler that calls clearInputsIfNew and then calls onInitData only when neither
 * modifyMode nor keepStockMode is set.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class SendOrderResetClickListener implements View.OnClickListener {
    /*synthetic*/ final TradeBuySell_SendOrder_Base sendOrderBase;

    SendOrderResetClickListener(TradeBuySell_SendOrder_Base base) {
        sendOrderBase = base;
    }

    @Override
    public void onClick(View view) {
        sendOrderBase.clearInputsIfNew();
        if (!sendOrderBase.modifyMode && !sendOrderBase.keepStockMode) {
            sendOrderBase.onInitData();
        }
	}
}

/*
 * Focus callback that runs the owner's padCode only when the watched view loses focus; gaining
 * focus does nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class FocusLostListener implements View.OnFocusChangeListener {
    /*synthetic*/ final TradeBuySell_SendOrder_Base sendOrderBase;

    FocusLostListener(TradeBuySell_SendOrder_Base base) {
        sendOrderBase = base;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            sendOrderBase.padCode();
        }
    }
}

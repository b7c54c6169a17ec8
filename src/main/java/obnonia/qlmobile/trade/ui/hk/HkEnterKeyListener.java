/*
 * Key callback that calls the owner's padCode only on the Enter key's ACTION_UP, so one press
 * calls it once, and returns its result as the consumed flag; all other keys and actions return
 * false.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.KeyEvent;
import android.view.View;

class HkEnterKeyListener implements View.OnKeyListener {
    /*synthetic*/ final TradeBuySell_SendOrder_Base sendOrderBase;

    HkEnterKeyListener(TradeBuySell_SendOrder_Base base) {
        sendOrderBase = base;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return sendOrderBase.padCode();
            }
        }
        return false;
    }
}

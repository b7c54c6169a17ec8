/*
 * Dialog button callback that, whatever button index it receives, resets the owning order screen's
 * amount field to the text "0".
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class DialogResetListener implements DialogInterface.OnClickListener {
    /*synthetic*/ final TradeBuySell_SendOrder_Base sendOrderBase;

    DialogResetListener(TradeBuySell_SendOrder_Base base) {
        sendOrderBase = base;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        sendOrderBase.amountEdit.setText((CharSequence) "0");
    }
}

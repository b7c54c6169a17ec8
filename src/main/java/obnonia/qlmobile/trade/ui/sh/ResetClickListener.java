/*
 * Clears the order form: the optional mid-quantity field, the order number and the shown quantity,
 * then activity.resetForQuery. Default initialisation follows only when keepStockLoaded is false.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class ResetClickListener implements android.view.View.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    ResetClickListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.midQuantityEdit != null)
            activity.midQuantityEdit.setText("");
        activity.orderNoEdit.setText("");
        activity.quantityText.setText("0");
        activity.resetForQuery();
        if (!activity.keepStockLoaded) {
            activity.onDefaultInit();
        }
    }
}

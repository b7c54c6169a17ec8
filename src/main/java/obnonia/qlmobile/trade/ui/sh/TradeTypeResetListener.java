/*
 * Spinner listener that sets activity.marketPriceType back to 0 on any selection, whatever the
 * position. Clearing the selection leaves it as it was.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class TradeTypeResetListener implements android.widget.AdapterView.OnItemSelectedListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    TradeTypeResetListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        activity.marketPriceType = 0;
    }

    public void onNothingSelected(AdapterView adapterview) {
    }
}

/*
 * Recomputes activity.marketPriceType from the chosen spinner position through
 * activity.mapTradeStyle. It passes activity.market, which QueryHandler sets from the looked-up
 * stock, so the result depends on both the position and the market.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TradeTypeValueListener implements android.widget.AdapterView.OnItemSelectedListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    TradeTypeValueListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        activity.marketPriceType = activity.mapTradeStyle(i, activity.market);

        Logger.debug("SH_TradeBuySell_SendOrder_Base", "mTradeTypeValue = " + activity.marketPriceType + ", " + i);
    }

    public void onNothingSelected(AdapterView adapterview) {
    }
}

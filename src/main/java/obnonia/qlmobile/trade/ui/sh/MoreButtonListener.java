/*
 * Opens a further page through whichever host is set on app: rzrqBuySell switches to tab 2,
 * otherwise tradeTabHostRzrq opens fund query 2. If neither is set, the tap does nothing.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class MoreButtonListener implements android.view.View.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    MoreButtonListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.app.rzrqBuySell != null) {
            Logger.debug("SH_TradeBuySell_SendOrder_Base", "m_button_more_no_Listener--->mMyApp.mRR_TradeBuySellActivity");
            activity.app.rzrqBuySell.showTab(2);
        } else if (activity.app.tradeTabHostRzrq != null) {
            Logger.debug("SH_TradeBuySell_SendOrder_Base", "m_button_more_no_Listener--->mMyApp.mTradeTabHost_RZRQ");
            activity.app.tradeTabHostRzrq.openFundQuery(2);
        }
    }
}

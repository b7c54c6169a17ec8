/*
 * Closes the IPO buy list popup when its cancel button is clicked, logging before and after.
 * dismiss does nothing once the popup reference has been released.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class TradeIPOBuyListWindowCancelListener implements android.view.View.OnClickListener {
    final TradeIPOBuyListWindow window;

    TradeIPOBuyListWindowCancelListener(TradeIPOBuyListWindow tradeipoBuyListWindow) {
        window = tradeipoBuyListWindow;
    }

    public void onClick(View view) {
        Logger.debug("SearchWnd", "onClick--->cancelBtn1");
        window.dismiss();
        Logger.debug("SearchWnd", "onClick--->cancelBtn2");
    }
}

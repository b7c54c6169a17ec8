package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

/**
 * Switches to the modify page and starts its first request.
 */
class UsBuyOrderModifyClick implements View.OnClickListener {
    final US_TradeBuySell_BuyOrder buyOrder;

    UsBuyOrderModifyClick(final US_TradeBuySell_BuyOrder uS_TradeBuySell_BuyOrder) {
        this.buyOrder = uS_TradeBuySell_BuyOrder;
    }

    @Override
    public void onClick(final View v) {
        // The click only acts when sourcePage is 3; any other value ignores it.
        if (this.buyOrder.sourcePage == 3) {
            Logger.info("US_TradeBuySell_BuyOrder", "--->Modify");
            this.buyOrder.app.usTradeBuySellActivity.modifyTabId = 3;
            this.buyOrder.app.usTradeBuySellActivity.switchTab(3, this.buyOrder.app.usTradeBuySellActivity.modifyOrderView);
            this.buyOrder.app.skipNextQuery = false;
            // The modify page is cleared before sendRequest(1) so the request starts from cleared state.
            this.buyOrder.app.usTradeBuySellActivity.modifyOrder.clearData();
            this.buyOrder.app.usTradeBuySellActivity.modifyOrder.sendRequest(1);
        }
    }
}

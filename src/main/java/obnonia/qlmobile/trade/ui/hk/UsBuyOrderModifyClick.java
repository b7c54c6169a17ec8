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
        // The click only acts when pendingRequestId is 3; any other value ignores it.
        if (this.buyOrder.pendingRequestId == 3) {
            Logger.info("US_TradeBuySell_BuyOrder", "--->Modify");
            this.buyOrder.app.usTradeBuySellActivity.currentPage = 3;
            this.buyOrder.app.usTradeBuySellActivity.switchTab(3, this.buyOrder.app.usTradeBuySellActivity.modifyView);
            this.buyOrder.app.flagBK = false;
            // The modify page is reset before request(1) so the request starts from cleared state.
            this.buyOrder.app.usTradeBuySellActivity.modifyPage.reset();
            this.buyOrder.app.usTradeBuySellActivity.modifyPage.request(1);
        }
    }
}

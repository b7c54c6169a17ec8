package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class SellOrderActionClickListener implements View.OnClickListener {
    /*synthetic*/ final TradeBuySell_SellOrder sellOrder;

    SellOrderActionClickListener(TradeBuySell_SellOrder order) {
        sellOrder = order;
    }

    @Override
    public void onClick(View view) {
        // sourceType is checked before keepStockMode: 4 opens the cancel page and 3 the modify
        // page. keepStockMode applies only when neither matches, and any other state does nothing.
        if (sellOrder.sourceType == 4) {
            Logger.debug("Sell", "--->Cancel");
            sellOrder.app.tradeBuySellActivity.cancelIndex = 4;
            sellOrder.app.tradeBuySellActivity.switchPage(4, sellOrder.app.tradeBuySellActivity.cancelOrderView);
            // Each branch clears skipNextQuery after switching away from the trade page.
            sellOrder.app.skipNextQuery = false;
            sellOrder.app.tradeBuySellActivity.cancelOrderPage.clearData();
            sellOrder.app.tradeBuySellActivity.cancelOrderPage.sendRequest(1);
        } else if (sellOrder.sourceType == 3) {
            Logger.debug("Sell", "--->Modify");
            sellOrder.app.tradeBuySellActivity.modifyIndex = 3;
            sellOrder.app.tradeBuySellActivity.switchPage(3, sellOrder.app.tradeBuySellActivity.modifyOrderView);
            sellOrder.app.skipNextQuery = false;
            sellOrder.app.tradeBuySellActivity.modifyOrderPage.clearData();
            sellOrder.app.tradeBuySellActivity.modifyOrderPage.sendRequest(1);
        } else if (sellOrder.keepStockMode) {
            Logger.debug("Sell", "--->Keep Stock");
            sellOrder.app.tradeKeepActivity.stockViewType = 11;
            sellOrder.app.tradeKeepActivity.changeView(11, sellOrder.app.tradeKeepActivity.stockView);
            sellOrder.app.skipNextQuery = false;
        }
    }
}

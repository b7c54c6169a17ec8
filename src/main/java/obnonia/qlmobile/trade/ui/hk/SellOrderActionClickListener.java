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
        // actionMode is checked before keepStockMode: 4 opens the cancel page and 3 the modify
        // page. keepStockMode applies only when neither matches, and any other state does nothing.
        if (sellOrder.actionMode == 4) {
            Logger.debug("Sell", "--->Cancel");
            sellOrder.app.entrustQuery.cancelAction = 4;
            sellOrder.app.entrustQuery.switchTo(4, sellOrder.app.entrustQuery.cancelPage);
            // Each branch marks the trade page inactive after switching away from it.
            sellOrder.app.tradePageActive = false;
            sellOrder.app.entrustQuery.cancelList.reset();
            sellOrder.app.entrustQuery.cancelList.refresh(1);
        } else if (sellOrder.actionMode == 3) {
            Logger.debug("Sell", "--->Modify");
            sellOrder.app.entrustQuery.modifyAction = 3;
            sellOrder.app.entrustQuery.switchTo(3, sellOrder.app.entrustQuery.modifyPage);
            sellOrder.app.tradePageActive = false;
            sellOrder.app.entrustQuery.modifyList.reset();
            sellOrder.app.entrustQuery.modifyList.refresh(1);
        } else if (sellOrder.keepStockMode) {
            Logger.debug("Sell", "--->Keep Stock");
            sellOrder.app.stockQuery.action = 11;
            sellOrder.app.stockQuery.switchTo(11, sellOrder.app.stockQuery.stockPage);
            sellOrder.app.tradePageActive = false;
        }
    }
}

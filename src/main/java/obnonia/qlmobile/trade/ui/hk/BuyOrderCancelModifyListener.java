package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class BuyOrderCancelModifyListener implements View.OnClickListener {
    final TradeBuySell_BuyOrder owner;

    BuyOrderCancelModifyListener(TradeBuySell_BuyOrder tradeBuySellBuyOrder) {
        owner = tradeBuySellBuyOrder;
    }

    @Override
    public void onClick(View v) {
        // mode 4 returns to the cancel-order page, mode 3 to the modify-order page
        if (owner.sourceType == 4) {
            Logger.debug("Buy", "--->Cancel");

            // Each branch switches pages first, then resets skipNextQuery, empties the target list and
            // requests it again from the first order.
            owner.app.tradeBuySellActivity.cancelIndex = 4;
            owner.app.tradeBuySellActivity.switchPage(
                    4,
                    owner.app.tradeBuySellActivity.cancelOrderView);
            owner.app.skipNextQuery = false;
            owner.app.tradeBuySellActivity.cancelOrderPage.clearData();
            owner.app.tradeBuySellActivity.cancelOrderPage.sendRequest(1);
        } else if (owner.sourceType == 3) {
            Logger.debug("Buy", "--->Modify");
            owner.app.tradeBuySellActivity.modifyIndex = 3;
            owner.app.tradeBuySellActivity.switchPage(
                    3,
                    owner.app.tradeBuySellActivity.modifyOrderView);
            owner.app.skipNextQuery = false;
            owner.app.tradeBuySellActivity.modifyOrderPage.clearData();
            owner.app.tradeBuySellActivity.modifyOrderPage.sendRequest(1);
        }
    }
}

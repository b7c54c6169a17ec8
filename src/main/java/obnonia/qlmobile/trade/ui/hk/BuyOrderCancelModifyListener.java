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
        if (owner.mode == 4) {
            Logger.debug("Buy", "--->Cancel");

            // Each branch switches pages first, then resets orderInProgress, clears the target
            // page's inputs and sets its status to 1.
            owner.app.tradeActivity.cancelIndex = 4;
            owner.app.tradeActivity.switchPage(
                    4,
                    owner.app.tradeActivity.cancelOrderView);
            owner.app.flagBK = false;
            owner.app.tradeActivity.cancelOrderPage.clearInputs();
            owner.app.tradeActivity.cancelOrderPage.setStatus(1);
        } else if (owner.mode == 3) {
            Logger.debug("Buy", "--->Modify");
            owner.app.tradeActivity.modifyIndex = 3;
            owner.app.tradeActivity.switchPage(
                    3,
                    owner.app.tradeActivity.modifyOrderView);
            owner.app.flagBK = false;
            owner.app.tradeActivity.modifyOrderPage.clearInputs();
            owner.app.tradeActivity.modifyOrderPage.setStatus(1);
        }
    }
}

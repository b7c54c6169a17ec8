package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

/**
 * Validates the order input, then either queries fees first or goes straight to the confirmation.
 */
class SubmitClickListener implements View.OnClickListener {
    final HGT_TradeBuySell_SendOrder_Base owner;

    SubmitClickListener(HGT_TradeBuySell_SendOrder_Base hgt_TradeBuySell_SendOrder_Base) {
        this.owner = hgt_TradeBuySell_SendOrder_Base;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.checkInput()) {
            // Fees are queried only when the trade config allows it and the user has turned the
            // option on.
            if (this.owner.tradeConfig.taxEnabled && this.owner.showTax) {
                this.owner.sendQuickOrder();
            } else {
                this.owner.popupEntrustInfoDlg();
            }
        }
    }
}

package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final HGT_TradeBuySell_SendOrder_Base owner;

    RefreshClickListener(HGT_TradeBuySell_SendOrder_Base hgt_TradeBuySell_SendOrder_Base) {
        this.owner = hgt_TradeBuySell_SendOrder_Base;
    }

    @Override
    public void onClick(View v) {
        // The inputs are reset first. The quote panel is cleared only when no query or
        // password confirmation is outstanding.
        this.owner.resetInput();
        if (!this.owner.isRequesting && !this.owner.isLoading) {
            this.owner.clearQuotes();
        }
    }
}

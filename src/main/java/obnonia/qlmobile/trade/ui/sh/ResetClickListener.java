package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class ResetClickListener implements android.view.View.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    ResetClickListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // allotEdit may be absent, hence the null check. The stock list is reloaded only before
        // initialization.
        if (activity.allotEdit != null)
            activity.allotEdit.setText("");
        activity.nameEdit.setText("");
        activity.availableView.setText("0");
        activity.resetInputs();
        if (!activity.initialized) {
            activity.loadStockList();
        }
    }
}

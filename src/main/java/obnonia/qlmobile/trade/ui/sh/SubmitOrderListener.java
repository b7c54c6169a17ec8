package obnonia.qlmobile.trade.ui.sh;

import android.text.TextUtils;
import android.view.View;

class SubmitOrderListener implements android.view.View.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    SubmitOrderListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Type 602 needs quantity and allot filled before submitEntrust. Type 603 submits only if
        // checkTransfer passes, others only if checkOrder passes.
        if (activity.orderType == 602) {
            if (TextUtils.isEmpty(activity.quantityEdit.getText().toString())
                    || activity.quantityEdit.getText().toString().length() <= 0) {
                activity.showAlert("提示", "委托数量不能为空!");
                return;
            }

            if (TextUtils.isEmpty(activity.allotEdit.getText().toString())) {
                activity.showAlert("提示", "中签数量不能为空!");
                return;
            }

            activity.submitEntrust();
        } else if (activity.orderType == 603) {
            if (activity.checkTransfer())
                activity.submitTransfer();
        } else if (activity.checkOrder()) {
            activity.submitOrder();
        }
    }
}

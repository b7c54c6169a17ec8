/*
 * Checks an order tap and shows a confirmation, branching on activity.functionId. 602 needs both
 * the amount and mid-quantity fields before showAbandonConfirm. 603 goes through validateEntrust
 * to showPriorityConfirm, and any other id goes through validateOrder to showEntrustConfirm.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.text.TextUtils;
import android.view.View;

class SubmitOrderListener implements android.view.View.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    SubmitOrderListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.functionId == 602) {
            if (TextUtils.isEmpty(activity.amountEdit.getText().toString())
                    || activity.amountEdit.getText().toString().length() <= 0) {
                activity.showMessage("提示", "委托数量不能为空!");
                return;
            }

            // midQuantityEdit is read without a null check, so function 602 needs that field to
            // exist.
            if (TextUtils.isEmpty(activity.midQuantityEdit.getText().toString())) {
                activity.showMessage("提示", "中签数量不能为空!");
                return;
            }

            activity.showAbandonConfirm();
        } else if (activity.functionId == 603) {
            if (activity.validateEntrust())
                activity.showPriorityConfirm();
        } else if (activity.validateOrder()) {
            activity.showEntrustConfirm();
        }
    }
}

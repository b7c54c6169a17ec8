/*
 * Handles the confirm button on SH_TradeTransfer_HVList_Base. If validateInputs() fails, nothing
 * else happens. Transfer types 4 and 6 go straight to onRefreshed(1). For other types a dialog
 * first lists the bank, currency and amount, and its OK button leads to the same onRefreshed(1)
 * call.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.AlertDialog;
import android.view.View;

class TransferHVListConfirmListener implements View.OnClickListener {

    final SH_TradeTransfer_HVList_Base hvListBase;

    TransferHVListConfirmListener(SH_TradeTransfer_HVList_Base hvListBase) {
        this.hvListBase = hvListBase;
    }

    @Override
    public void onClick(View view) {
        if (!hvListBase.validateInputs()) {
            return;
        }

        if (hvListBase.transferType == 4 || hvListBase.transferType == 6) {
            hvListBase.onRefreshed(1);
        } else {
            String msg = "";
            msg += "银行：" + hvListBase.bankSpinner.getSelectedItem().toString() + "\n";
            msg += "币种：" + hvListBase.moneySpinner.getSelectedItem().toString() + "\n";
            msg += "金额：" + hvListBase.moneyEdit.getText().toString() + "\n";
            // Only types 2 and 3 add a direction line, transfer in or transfer out; other types
            // show no direction.
            if (hvListBase.transferType == 2) {
                msg += "交易类别：转入\n";
            } else if (hvListBase.transferType == 3) {
                msg += "交易类别：转出\n";
            }

            msg += "\n您确认要转账吗？";

            new AlertDialog.Builder(hvListBase.context)
                    .setTitle("转账确认")
                    .setMessage(msg)
                    .setPositiveButton("确定", new TransferConfirmOkListener(this))
                    .setNegativeButton("取消", new TransferConfirmCancelListener(this))
                    .create()
                    .show();
        }
    }
}

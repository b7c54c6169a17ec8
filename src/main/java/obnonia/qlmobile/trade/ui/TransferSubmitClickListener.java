/*
 * Handles the submit button. Once validateInput passes, modes 4 and 6 send the request at once,
 * while every other mode first shows a confirmation listing bank, currency and amount.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.view.View;

class TransferSubmitClickListener implements View.OnClickListener {
    final TradeTransferActivity_Base host;

    TransferSubmitClickListener(TradeTransferActivity_Base host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {

        if (!host.validateInput()) {
            return;
        }
        if (!(host.mode == 4 || host.mode == 6)) {
            String message = new String();
            // Both spinners need a selected item here, because getSelectedItem() is dereferenced
            // without a check.
            message += "银行：" + host.bankSpinner.getSelectedItem().toString() + "\n";
            message += "币种：" + host.moneySpinner.getSelectedItem().toString() + "\n";
            message += "金额：" + host.moneyEdit.getText().toString() + "\n";

            // Only modes 2 and 3 add a direction line; any other confirmed mode shows none.
            if (host.mode == 2) {
                message += "交易类别：转入\n";
            } else if (host.mode == 3) {
                message += "交易类别：转出\n";
            }
            message += "\n您确认要转账吗？";

            AlertDialog alertDialog = new AlertDialog.Builder(host.context).setTitle("转账确认")
                    .setMessage(message).setPositiveButton("确定", new TransferConfirmOkListener(this))
                    .setNegativeButton("取消", new TransferConfirmCancelListener(this)).create();
            alertDialog.show();
        } else {
            host.sendRequest(1);
        }
    }
}

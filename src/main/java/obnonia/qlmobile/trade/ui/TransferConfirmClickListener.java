/*
 * Click handler that, once checkTransferInput passes, shows a confirmation listing the selected
 * bank, currency, entered amount and a fixed outgoing trade type; confirming calls
 * sendTransferRequest(1) and cancelling does nothing.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.view.View;

class TransferConfirmClickListener implements View.OnClickListener {
    final HK_TradeTransferActivity_Base activity;

    TransferConfirmClickListener(HK_TradeTransferActivity_Base activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.checkTransferInput()) {
            String confirmMessage = new String();
            // Each line is a label followed by a spinner's selected item text, so both spinners
            // need a selection here.
            String confirmMessage2 = confirmMessage + "银行：" + this.activity.bankSpinner.getSelectedItem().toString() + "\n";
            String confirmMessage3 = ((confirmMessage2 + "币种：" + this.activity.moneySpinner.getSelectedItem().toString() + "\n") + "金额：" + this.activity.amountEdit.getText().toString() + "\n") + "交易类别：转出\n";
            new AlertDialog.Builder(this.activity.context).setTitle("转账确认").setMessage(((confirmMessage3 + "\n") + "您确认要转账吗？")).setPositiveButton("确定", new TransferConfirmListener(this)).setNegativeButton("取消", new TransferCancelListener(this)).create().show();
        }
    }
}

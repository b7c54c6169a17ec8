/*
 * Once the owner's checkInput passes, builds a confirmation text from the currency, amount, date,
 * bank, account and deposit method currently shown. It offers the text in a dialog whose OK button
 * calls sendDeposit through DepositConfirmListener and whose cancel button does nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;

class DepositClickListener implements View.OnClickListener {
    final Layout_KXCT_CK owner;

    DepositClickListener(Layout_KXCT_CK layout_KXCT_CK) {
        this.owner = layout_KXCT_CK;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.checkInput()) {
            String deposit_confirm_msg = new String();
            // The labels read deposit currency, amount deposited and deposit date, followed by
            // bank name, bank account and deposit method.
            deposit_confirm_msg = deposit_confirm_msg + "存款币种：" + this.owner.currencySpinner.getSelectedItem().toString() + "\n";
            deposit_confirm_msg = deposit_confirm_msg + "存入金额：" + this.owner.amountEdit.getText().toString() + "\n";
            deposit_confirm_msg = deposit_confirm_msg + "存款日期：" + this.owner.dateButton.getText().toString() + "\n";
            // For a qsdm of 110 the bank name line is left out; the account line is still shown.
            if (this.owner.app.qsdm != 110) {
                deposit_confirm_msg = deposit_confirm_msg + "银行名称：" + this.owner.bankSpinner.getSelectedItem().toString() + "\n";
            }
            deposit_confirm_msg = deposit_confirm_msg + "银行账户：" + this.owner.bankAccountText.getText().toString() + "\n";
            deposit_confirm_msg = deposit_confirm_msg + "存入方式：" + this.owner.typeSpinner.getSelectedItem().toString() + "\n";
            // The values are read when the dialog is built, so edits made while it is open do not
            // show in its text. The message ends by asking whether to go ahead with the deposit.
            new AlertDialog.Builder(this.owner.context).setTitle("存款确认").setMessage(deposit_confirm_msg + "\n您确认要存款吗？").setPositiveButton("确定", new DepositConfirmListener(this)).setNegativeButton("取消", new DepositCancelListener(this)).create().show();
        }
    }
}

/*
 * Once the owner's checkInput passes, builds a confirmation text from the currency, amount, bank
 * and account currently shown. It offers the text in a dialog whose OK button calls sendWithdraw
 * through WithdrawConfirmListener and whose cancel button does nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;

class WithdrawClickListener implements View.OnClickListener {
    final Layout_KXCT_QK owner;

    WithdrawClickListener(Layout_KXCT_QK layout_KXCT_QK) {
        this.owner = layout_KXCT_QK;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.checkInput()) {
            String withdraw_confirm_msg = new String();
            // The labels read withdrawal currency and amount withdrawn, followed by bank name and
            // bank account.
            withdraw_confirm_msg = withdraw_confirm_msg + "提款币种：" + this.owner.currencySpinner.getSelectedItem().toString() + "\n";
            withdraw_confirm_msg = withdraw_confirm_msg + "提取金额：" + this.owner.amountEdit.getText().toString() + "\n";
            // For a qsdm of 110 the bank name line is left out, the same rule as in the deposit
            // dialog.
            if (this.owner.app.qsdm != 110) {
                withdraw_confirm_msg = withdraw_confirm_msg + "银行名称：" + this.owner.accountSpinner.getSelectedItem().toString() + "\n";
            }
            withdraw_confirm_msg = withdraw_confirm_msg + "银行账户：" + this.owner.accountNameView.getText().toString() + "\n";
            // The values are read when the dialog is built. The message ends by asking whether to
            // go ahead with the withdrawal.
            new AlertDialog.Builder(this.owner.context).setTitle("提款确认").setMessage(withdraw_confirm_msg + "\n您确认要提款吗？").setPositiveButton("确定", new WithdrawConfirmListener(this)).setNegativeButton("取消", new WithdrawCancelListener(this)).create().show();
        }
    }
}

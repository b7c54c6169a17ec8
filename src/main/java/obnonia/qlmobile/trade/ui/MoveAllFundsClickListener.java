/*
 * Click handler that, once checkFundAccounts passes, asks the user to confirm moving all funds
 * from the transfer ledger into the trading ledger; confirming sends sendSecuritiesRequest(1).
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.view.View;

class MoveAllFundsClickListener implements View.OnClickListener {
    final TradeTransferActivity_Base activity;

    MoveAllFundsClickListener(TradeTransferActivity_Base activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // A false result shows no dialog.
        if (this.activity.checkFundAccounts()) {
            new AlertDialog.Builder(this.activity.context).setTitle("资金归集").setMessage("您确定要把转账台账中的资金全部转到交易台账中去吗？").setPositiveButton("确定", new MoveAllFundsConfirmListener(this)).setNegativeButton("取消", new MoveAllFundsCancelListener(this)).create().show();
        }
    }
}

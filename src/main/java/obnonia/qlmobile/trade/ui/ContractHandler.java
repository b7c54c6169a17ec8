package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.crypto.QueryResult;

/**
 * Dispatches messages for the finance contract screen, including the countdown ticks from
 * ContractCountdownTask.
 */
class ContractHandler extends Handler {
    final TradeFinanceContractActivity activity;

    ContractHandler(TradeFinanceContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 200:
                // arg1 44 (the contract text asked for in onCreate) shows the records and 40 (the
                // signing sent after the last page) opens the request dialog. Any other sub-code
                // under 200 is ignored.
                if (message.arg1 == 44) {
                    QueryResult result = (QueryResult) message.obj;
                    result.moveToFirst();
                    activity.showRecords(result);
                    activity.closeProgress();
                } else if (message.arg1 == 40) {
                    QueryResult result = (QueryResult) message.obj;
                    result.moveToFirst();
                    activity.showRequestDialog(result);
                    activity.closeProgress();
                }
                break;

            case 201:
                activity.procRetError(message);
                break;

            case 204:
                activity.procDisconnect(message);
                break;

            case 202:
                activity.procLock(message);
                break;

            case 203:
                activity.procTimeout(message);
                break;

            // 212 is posted by the send-close dialog listeners. It closes the trade session, then
            // the screen.
            case 212:
                activity.app.tradeAdapter.disconnect();
                activity.finish();
                break;

            // arg1 holds the seconds left, as computed by the countdown task.
            case 1000:
                activity.timerText.setText("倒计时" + message.arg1 + "秒");
                break;

            // The countdown has run out: the agree box unlocks and both buttons wait for it.
            case 1001:
                activity.setConfirmEnabled(true);
                activity.commitButton.setEnabled(false);
                activity.resetButton.setEnabled(false);
                break;

            case 210:
                activity.procMessage(message);
                break;
        }

        super.handleMessage(message);
    }
}

/*
 * Counts the activity's timeoutCounter up toward total on each timer tick, posting messages 1000
 * and 1001 to the activity's handler.
 */
package obnonia.qlmobile.trade.ui;

import java.util.TimerTask;

class ContractCountdownTask extends TimerTask {
    final TradeFinanceContractActivity activity;
    final int total;

    ContractCountdownTask(TradeFinanceContractActivity activity, int total) {
        this.activity = activity;
        this.total = total;
    }

    // Reports the remaining count on each tick and signals 1001 once it runs out
    @Override
    public void run() {
        // With total 5, ticks at counter 0 to 4 post 5, 4, 3, 2 and 1, and the sixth tick cancels
        // the task.
        if (activity.timeoutCounter == total) {
            cancel();
            if (activity.handler != null)
                activity.handler.obtainMessage(1001, 0, 0).sendToTarget();
        } else {
            if (activity.handler != null)
                activity.handler.obtainMessage(1000, total - activity.timeoutCounter, 0).sendToTarget();
            activity.timeoutCounter++;
        }
    }
}

/*
 * Quits the app from a dialog button: it disconnects the trade adapter when one exists, finishes
 * RZRQTradeActivity, then ends the whole process with System.exit.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

/**
 * 退出对话框确认监听器
 */
class ExitDialogListener implements DialogInterface.OnClickListener {

    private final RZRQTradeActivity activity;

    ExitDialogListener(RZRQTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.app.tradeAdapter != null) {
            activity.app.tradeAdapter.disconnect();
        }
        activity.finish();
        System.exit(0);
    }
}

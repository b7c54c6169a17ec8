/*
 * Dialog button handler for RZRQTradeActivity that takes no action, so pressing its button leaves
 * the activity and the trade connection as they were.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

/**
 * RZRQTradeActivity 对话框按钮监听器
 */
class ExitCancelDialogListener implements DialogInterface.OnClickListener {

    private final RZRQTradeActivity activity;

    ExitCancelDialogListener(RZRQTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 不做处理
    }
}

package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

/**
 * RR_TradeQueryActivity 委托类——弹窗按钮监听器，关闭弹窗
 */
class QueryRetryDialogListener implements DialogInterface.OnClickListener {

    private final RR_TradeQueryActivity activity;

    QueryRetryDialogListener(RR_TradeQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button routed here only dismisses the dialog held by the app's dialog manager.
        activity.app.dialogManager.dismiss();
    }
}

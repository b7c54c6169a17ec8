package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

/**
 * RR_TradeBuySellActivity 委托类——弹窗按钮监听器，返回交易登录
 */
class BuySellConfirmDialogListener implements DialogInterface.OnClickListener {

    private final RR_TradeBuySellActivity activity;

    BuySellConfirmDialogListener(RR_TradeBuySellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The trade session has ended: the trade tab goes back to the login view.
        activity.app.mainTabHost.changeToLoginView();
    }
}

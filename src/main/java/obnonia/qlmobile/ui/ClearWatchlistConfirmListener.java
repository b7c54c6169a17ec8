/*
 * Handles the confirm button of the clear-watchlist prompt by clearing the local watchlist through
 * the application object, then logging the login activity out.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * “清空自选股”对话框中的“确定”按钮监听器
 * 
 * 清空自选股，并注销登录
 */
class ClearWatchlistConfirmListener implements DialogInterface.OnClickListener {
    /** 用于访问外部类成员变量和成员函数 */
    final ClearWatchlistDialogListener dialog;

    /**
     * 构造函数
     */
    ClearWatchlistConfirmListener(ClearWatchlistDialogListener dialog) {
        this.dialog = dialog;
    }

    /**
     * “清空自选股”对话框中的“确定”按钮监听器
     */
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        /// 清空自选股，然后注销
        dialog.loginActivity.app.clearMyStocks();

        // Logout runs after the clear, so both buttons of the prompt end logged out.
        dialog.loginActivity.logout();
    }
}

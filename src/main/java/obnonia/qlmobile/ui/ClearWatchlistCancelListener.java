/*
 * Handles the cancel button of the clear-watchlist prompt. The local watchlist is kept, but the
 * login activity is still logged out, the same as after confirming.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * “清空自选股”对话框中的“取消”按钮监听器
 * 
 * 注销
 */
class ClearWatchlistCancelListener implements DialogInterface.OnClickListener {
    /** 用于访问外部类成员变量和成员函数 */
    final ClearWatchlistDialogListener dialog;

    /**
     * 构造函数
     */
    ClearWatchlistCancelListener(ClearWatchlistDialogListener dialog) {
        this.dialog = dialog;
    }

    /**
     * “清空自选股”对话框中的“取消”按钮监听器
     */
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        dialog.loginActivity.logout();
    }
}

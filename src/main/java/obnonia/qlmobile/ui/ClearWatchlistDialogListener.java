/*
 * A dialog button handler that, when clicked, opens a second dialog asking whether to clear the
 * local watchlist. That dialog's confirm and cancel listeners are built around this object and
 * reach the login activity through its field.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 清空自选股操作的监听器
 * 
 * 包括询问对话框（是否清空自选股）
 */
class ClearWatchlistDialogListener implements DialogInterface.OnClickListener {
    /** 用于访问外部类成员变量和成员函数 */
    final System_LoginActivity loginActivity;

    /**
     * 构造函数
     */
    ClearWatchlistDialogListener(System_LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * 按钮点击的响应函数
     */
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        /// 询问是否清空本地自选股
        new AlertDialog.Builder(loginActivity.context)
                .setTitle("提示")
                .setMessage("您是否要清空本地自选股？")
                .setPositiveButton("确定", new ClearWatchlistConfirmListener(this))
                .setNegativeButton("取消", new ClearWatchlistCancelListener(this))
                .create()
                .show();
    }
}

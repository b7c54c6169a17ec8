/*
 * An empty dialog button handler for the login activity. Clicking does nothing beyond the dialog's
 * own dismissal, and the stored activity reference is never read.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * 不做处理的对话框按钮点击事件监听器
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    /** 用于访问外部类成员变量和成员函数 */
    final System_LoginActivity loginActivity;

    /**
     * 构造函数
     */
    DialogDismissListener(System_LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * 按钮点击的响应函数，不做处理
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

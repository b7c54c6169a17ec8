/*
 * Confirm-button handler for the login result dialog built by the system activity handler. It does
 * nothing, so pressing the button only closes the dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * 登录结果对话框的按钮点击事件监听器
 */
class LoginSuccessDialogListener implements DialogInterface.OnClickListener {
    /** 用于访问外部类成员变量和成员函数 */
    final SystemActivityHandler handler;

    /**
     * 构造函数
     */
    LoginSuccessDialogListener(SystemActivityHandler handler) {
        this.handler = handler;
    }

    /**
     * 确认按钮的响应事件，不做处理
     */
    @Override
    public void onClick(DialogInterface arg0, int arg1) {

    }
}

/*
 * Cancel handler for the version update prompt. Declining the update leads on to the login notice
 * dialog, reached through the handler's login activity field.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * 版本更新提示中“取消”按钮的监听器
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {
    /** 用于访问外部类成员变量和成员函数 */
    final SystemLoginActivityHandler handler;

    /**
     * 构造函数
     */
    UpdateCancelListener(SystemLoginActivityHandler handler) {
        this.handler = handler;
    }

    /**
     * “取消”按钮的响应函数，显示通告
     */
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        handler.loginActivity.showNoticeDialog();
    }
}

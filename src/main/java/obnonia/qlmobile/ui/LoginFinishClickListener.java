/*
 * Closes the login activity when its bound view is clicked, by calling finish on the stored
 * activity; no result is set first.
 */
package obnonia.qlmobile.ui;

import android.view.View;

/**
 * 关闭登录页面的按钮点击监听器
 */
class LoginFinishClickListener implements View.OnClickListener {
    /** 用于访问外部类成员变量和成员函数 */
    final System_LoginActivity loginActivity;

    /**
     * 构造函数
     */
    LoginFinishClickListener(System_LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * 点击后关闭登录页面
     */
    @Override
    public void onClick(View v) {
        loginActivity.finish();
    }
}

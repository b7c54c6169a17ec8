/*
 * Login button handler: it copies the typed account and password into the activity, shows a toast
 * if either is empty and otherwise calls login with them.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.ToastUtil;

class LoginButtonListener implements android.view.View.OnClickListener
{
    final LoginActivity activity;

    LoginButtonListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.savedUser = activity.userEdit.getText().toString();
        activity.savedPassword = activity.passwordEdit.getText().toString();
        // The account is checked first, so with both fields empty only the account warning
        // appears.
        if(activity.savedUser.length() < 1)
        	ToastUtil.show(activity.context, "输入账户不能为空！");
        else if(activity.savedPassword.length() < 1)
        	ToastUtil.show(activity.context, "输入密码不能为空！");
        else
            activity.login(activity.savedUser, activity.savedPassword);
    }
}

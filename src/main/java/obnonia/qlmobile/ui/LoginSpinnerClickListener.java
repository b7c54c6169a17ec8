/*
 * Opens the broker or branch picker from the two login spinners, and both use the same list
 * activity. The Type extra and the request code, 0 for broker and 1 for branch, tell the two cases
 * apart. The branch list also needs an already selected broker, whose code goes along as QSCode.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import obnonia.qlmobile.datong.R;

/**
 * [id/spinner_1, id/spinner_2]的点击事件监听器
 */
class LoginSpinnerClickListener implements View.OnClickListener {
    /** 用于访问外部类成员变量和成员函数 */
    final System_LoginActivity loginActivity;

    /**
     * 构造函数
     */
    LoginSpinnerClickListener(System_LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * [id/spinner_1, id/spinner_2]的点击事件监听器
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle mBundle;

        // Clicks from any other view id match no case and do nothing.
        switch (v.getId()) {
            case R.id.spinner_1:
                /// 券商选项
                intent = new Intent(loginActivity, System_QSYYBList.class);

                mBundle = new Bundle();
                mBundle.putString("Title", "选择券商");
                mBundle.putInt("Type", 0);
                intent.putExtras(mBundle);
                loginActivity.startActivityForResult(intent, 0);
                break;
            case R.id.spinner_2:
                /// 营业部选项

                if (loginActivity.app.selectedBroker != null) {
                    intent = new Intent(loginActivity, System_QSYYBList.class);

                    mBundle = new Bundle();
                    mBundle.putString("Title", "选择营业部");
                    mBundle.putInt("Type", 1);
                    mBundle.putInt("QSCode", loginActivity.app.selectedBroker.code);
                    intent.putExtras(mBundle);
                    loginActivity.startActivityForResult(intent, 1);
                } else {
                    // Without a selected broker no picker opens; the user only sees an alert
                    // asking for a broker.
                    loginActivity.showAlert("请选择券商");
                }
                break;
        }
    }
}

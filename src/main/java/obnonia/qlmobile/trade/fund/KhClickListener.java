/*
 * Sends the fund account-opening panel's button clicks to the layout: reset, form submission, or
 * the commit button, which first switches to the register page and then submits the registration
 * on the same click.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

/**
 * 基金开户面板的 Button Listener
 * 
 */
class KhClickListener implements View.OnClickListener{
    final Layout_Fund_KH layout;

    KhClickListener(Layout_Fund_KH layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 重置
        case R.id.btn_reset:
            layout.onReset();
            break;
        // 提交
        case R.id.btn_register:
            layout.submitForm();
            break;
        case R.id.btn_commit:
            Logger.print("btn_commit clicked");
            layout.showRegisterPage();
            layout.submitRegister();
            break;
        }
    }
}

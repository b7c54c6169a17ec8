/*
 * Flips the static remindChecked flag from the remind button and redraws its checkbox. It then
 * saves the profile, taking the typed account and password only for non-group logins.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import obnonia.qlmobile.datong.R;

class ProtectCheckClickListener implements View.OnClickListener {
    final TradeLoginActivity activity;

    ProtectCheckClickListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TradeLoginActivity.remindChecked) {
            activity.remindButton
                    .setBackgroundResource(R.drawable.checkbox_normal);
        } else {
            activity.remindButton
                    .setBackgroundResource(R.drawable.checkbox_check);
        }

        TradeLoginActivity.remindChecked = !TradeLoginActivity.remindChecked;

        // When tradeGroupAccount is not 0, the fields are left as they were, so saveProfile writes
        // the earlier userName and password rather than the typed ones.
        if (activity.app.tradeGroupAccount == 0) {
            // 登录集团账户的时候不保存密码，不保存登录账户
            activity.userName = activity.userEdit.getText().toString();
            activity.password = activity.passwordEdit.getText().toString();
        }

        activity.saveProfile();
    }
}

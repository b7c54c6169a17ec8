/*
 * Checkbox listener that stores the hide-login-info choice on the app and in the private
 * trade_setting preferences, under the key LoginInfoDialog reads when it next shows.
 */
package obnonia.qlmobile.trade.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class HideLoginInfoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LoginInfoDialog dialog;

    HideLoginInfoCheckListener(LoginInfoDialog dialog) {
        this.dialog = dialog;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.dialog.app.hideLoginInfo = isChecked;
        SharedPreferences.Editor editor = this.dialog.context.getSharedPreferences("trade_setting", 0).edit();
        editor.putBoolean("checkbox_trade_setting_xxhx_hide", this.dialog.app.hideLoginInfo);
        // commit writes synchronously before returning.
        editor.commit();
    }
}

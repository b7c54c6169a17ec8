/*
 * Shows a dialog that cannot be cancelled, with the configured confirm tip. Its positive button
 * opens the account-opening URL through OpenAccountUrlListener, and its negative button closes it
 * with no further action.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.view.View;

class OpenAccountClickListener implements View.OnClickListener {
    final TradeLoginActivity activity;

    OpenAccountClickListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        new AlertDialog.Builder(activity.context).setMessage(activity.loginConfig.confirmTip)
                .setCancelable(false)
                .setPositiveButton("预约开户", new OpenAccountUrlListener(this))
                .setNegativeButton("返回", new OpenAccountCancelListener(this)).create().show();
    }
}

/*
 * On confirm, routes trade adapter messages to the login handler and starts the lock timer. It
 * marks the app as logged in to trading and switches the main tab host to the trade tab. When the
 * registry's queryType is 1, it also calls showNoticeOrOpenSettings.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class ConfirmLoginClickListener implements
        DialogInterface.OnClickListener {
    final TradeLoginActivity activity;

    ConfirmLoginClickListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.app.tradeAdapter.setHandler(activity.loginHandler);
        activity.app.tradeAdapter.startLockTimer();

        activity.app.isLogin = true;
        activity.app.tradeLoggedIn = true;
        activity.app.mainTabHost.changeToTrade();

        if (activity.app.tradeRegistry.queryType == 1) {
            activity.showNoticeOrOpenSettings();
        }
    }
}

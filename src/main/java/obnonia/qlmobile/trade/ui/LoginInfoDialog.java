/*
 * Shows one dialog at a time with the fund account, client name and last-login date, time, IP and
 * MAC. One lazily created instance keeps the app and a context; showLoginMessage swaps in the
 * caller's context, the dismiss listener swaps back to the application context, and the dialog's
 * checkbox updates the hide preference this method reads.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

public class LoginInfoDialog {
    public static final String TAG = LoginInfoDialog.class.getSimpleName();
    private static LoginInfoDialog instance = null;
    private AlertDialog alertDialog = null;
    QLMobile app;
    Context context;

    private LoginInfoDialog(QLMobile app, Context ctx) {
        this.app = app;
        this.context = ctx;
    }

    /**
     * Only the first call's arguments are kept; later calls ignore app and ctx. A null ctx leaves
     * context null until showLoginMessage sets it.
     */
    public static synchronized LoginInfoDialog getInstance(QLMobile app, Context ctx) {
        if (instance == null) {
            instance = new LoginInfoDialog(app, ctx != null ? ctx.getApplicationContext() : null);
        }
        return instance;
    }

    public void showLoginMessage(Context ctx, String fundAccount, String clientName, String lastLoginDate, String lastLoginTime, String lastLoginIp, String lastLoginMac, boolean flag) {
        this.context = ctx;
        this.app.tradeSettingPrefs = this.context.getSharedPreferences("trade_setting", 0);
        this.app.hideLoginInfo = this.app.tradeSettingPrefs.getBoolean("checkbox_trade_setting_xxhx_hide", false);
        // flag forces the dialog even when the saved preference hides it.
        if (flag || (!this.app.hideLoginInfo)) {
            // An earlier dialog still showing is cancelled so only one is on screen.
            if (this.alertDialog != null && this.alertDialog.isShowing()) {
                this.alertDialog.cancel();
            }
            View view = LayoutInflater.from(this.context).inflate(R.layout.trade_login_msg_return, null);
            String str = String.format("资金账号：%s\n客户姓名：%s\n上次登录日期：%s\n上次登录时间：%s\n上次登录IP：%s\n上次登录MAC：%s\n", new Object[]{fundAccount, clientName, lastLoginDate, lastLoginTime, lastLoginIp, lastLoginMac});
            ((TextView) view.findViewById(R.id.txt_msg)).setText(str);
            Logger.debug(TAG, "show : mTradeLoginXXHXMsgHide = " + this.app.hideLoginInfo);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            checkBox.setChecked(this.app.hideLoginInfo);
            checkBox.setOnCheckedChangeListener(new HideLoginInfoCheckListener(this));
            this.alertDialog = new AlertDialog.Builder(this.context).setTitle("信息回显").setView(view).setCancelable(false).setNegativeButton("关闭", new LoginInfoCloseListener(this)).create();
            this.alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // The identity check keeps a late dismissal of an earlier, cancelled dialog
                    // from clearing a newer one; resetting to the application context drops the
                    // caller's context.
                    if (alertDialog == d) {
                        alertDialog = null;
                        context = context.getApplicationContext();
                    }
                }
            });
            this.alertDialog.show();
        }
    }
}

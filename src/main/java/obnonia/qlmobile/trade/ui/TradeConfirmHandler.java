/*
 * Handles trade-connection messages for a confirm flow. After a connect result with arg1 0, it
 * fills a ParamSet from the app, records the login info and sends request 207 through the
 * activity. When the reply comes back as message 200 with arg1 207, it shows the text in column 60
 * of the returned QueryResult in a dialog. Codes 201 to 204 are handled as in TradeLoginHandler:
 * message text, lock, timeout and disconnect dialogs.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.trade.model.ParamSet;
import obnonia.qlmobile.trade.model.TradeSettings;
import obnonia.qlmobile.ui.DialogHelper;

class TradeConfirmHandler extends Handler {
    final TradeLoginActivity activity;

    TradeConfirmHandler(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:// 网络联接返回结果
                if (msg.arg1 == 0) {// 联接成功后发送请求
                    try {
                        // Blocks this handler's thread for one second before sending; an interrupt
                        // only ends the wait early.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }

                    ParamSet paramset = TradeSettings.fillContext(activity.app);
                    TradeSettings.setLoginInfo(activity.userName, activity.password);
                    activity.sendRequest207(paramset.sign, paramset.state, paramset.scale, paramset.unit, paramset.label);
                } else if (msg.arg1 == 207)
                {
                    activity.dismissLoginProgress();

                    final QueryResult result = (QueryResult) msg.obj;

                    // Moves to the first row so getString(60) reads from that row.
                    result.moveToFirst();
                    // Any earlier dialog is closed and cleared first, so activity.dialog only ever
                    // refers to the newest one.
                    if (activity.dialog != null && activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                        activity.dialog = null;
                    }

                    String content = result.getString(60);

                    activity.dialog = new AlertDialog.Builder(activity.context).setMessage(content).setPositiveButton("确定",
                            new ConfirmDialogClickListener(this)

                    ).create();
                    activity.dialog.show();

                    break;
                }
                break;

            case 201:
                activity.dismissLoginProgress();
                // obj must be a non-null String; an empty one only dismisses the progress dialog.
                String message = (String) msg.obj;
                if (message.length() > 0) {
                    DialogHelper.showMessage(activity.context, "提示", message);
                }
                break;

            case 202:
                activity.showLockDialog(msg);
                break;

            case 203: // 会话超时
                activity.showTimeoutDialog(msg);
                break;

            case 204: // 断线
                activity.showDisconnectDialog(msg);
                break;

            default:
                break;
        }

        // The base handleMessage runs after every case, unknown codes included.
        super.handleMessage(msg);
    }

}

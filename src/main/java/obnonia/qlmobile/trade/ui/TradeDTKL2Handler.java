/*
 * Routes trade adapter messages for TradeDTKLActivity2. Code 200 with arg1 0 sends the trade
 * request built from the selected accounts and the typed user and password fields, and code 200
 * with arg1 205 reports in a dialog that the request was sent. Codes 201 to 204 go to the
 * activity's error, lock, timeout and disconnect handlers, and every message then reaches the base
 * MessageHandler.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Message;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.trade.model.ParamSet;
import obnonia.qlmobile.trade.model.TradeSettings;
import obnonia.qlmobile.ui.BaseActivity;

class TradeDTKL2Handler extends obnonia.qlmobile.ui.MessageHandler {
    final TradeDTKLActivity2 activity;

    TradeDTKL2Handler(TradeDTKLActivity2 activity, BaseActivity activity1) {
        super(activity1);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message aMessage) {
        switch (aMessage.what) {
            case 200:
                if (aMessage.arg1 == 0) {
                    try {
                        // The one-second sleep runs on the handler's thread, so that thread is
                        // blocked for its full length.
                        Thread.sleep(1000L);
                    } catch (InterruptedException ee) {
                    }

                    ParamSet param = TradeSettings.fillContext(activity.app);
                    // param.label comes from TradeSettings.fillContext for the app.
                    activity.sendTradeRequest(activity.fundAccount.value, activity.tradeAccount.count, activity.fundAccount.extra, activity.userEdit.getText().toString(), param.label, activity.password1Edit.getText().toString(), activity.password2Edit.getText().toString());
                }

                if (aMessage.arg1 == 205) {
                    activity.closeProgress();
                    QueryResult aResult = (QueryResult) aMessage.obj;
                    aResult.moveToFirst();
                    // A dialog still on screen is dismissed first, so only one dialog is shown at
                    // a time.
                    if (activity.dialog != null && activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                        activity.dialog = null;
                    }
                    // Its OK button closes the dialog and does nothing else.
                    activity.dialog = (new AlertDialog.Builder(activity.context)).setMessage("请求已发送").setPositiveButton("确定", new TradeDTKLDialogListener(this)).create();
                    activity.dialog.show();
                }
                break;
            case 201:
                activity.procRetError(aMessage);
                break;
            case 202:
                activity.procLock(aMessage);
                break;
            case 203:
                activity.procTimeout(aMessage);
                break;
            case 204:
                activity.procDisconnect(aMessage);
                break;
        }
        super.handleMessage(aMessage);
    }
}

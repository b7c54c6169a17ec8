package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * “确定”按钮: opens the update address in the browser and ends the app, so login does not go on.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
    /** 用于访问外部类成员变量和成员函数 */
    final SystemLoginActivityHandler handler;

    UpdateConfirmListener(SystemLoginActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(handler.loginActivity.app.tradeUser));
        handler.loginActivity.startActivity(intent);
        System.exit(0);
    }
}

/*
 * Opens loginConfig.url with whatever app handles an ACTION_VIEW intent, usually a browser.
 */
package obnonia.qlmobile.trade.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import obnonia.qlmobile.tools.ToastUtil;

class OpenAccountUrlListener implements DialogInterface.OnClickListener {
    final OpenAccountClickListener owner;

    OpenAccountUrlListener(OpenAccountClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        String url = owner.activity.loginConfig.url;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // When no activity can handle the intent, the exception is caught, its trace printed and a
        // toast says no browser was found, so the click does not crash the activity.
        try {
            owner.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show(owner.activity.context, "没有找到浏览器应用程序！");
        }
    }
}

/*
 * Handles a mail push broadcast. It moves the stored push time back one minute and calls
 * registerToken on the mail request. For pushTag 1 it then shows an unread-mail dialog, and for
 * pushTag 2 it switches to menu 14 and reloads the mail list.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 接收邮件推送的广播 */
class MailPushReceiver extends BroadcastReceiver {
	final MainTabHost tabHost;
	MailPushReceiver(MainTabHost owner) {
		this.tabHost = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Points the app's main handler at the tab host's handler before the mail request runs.
		tabHost.app.setMainHandler(tabHost.mainHandler);
		// 时间提前一分钟
		long lt = tabHost.app.getPushTime().getTime() - 1 * 60 * 1000L;
		tabHost.app.getPushTime().setTime(lt);
		// The pushed mail is fetched with the others after the newest one held.
		tabHost.app.getMailRequest().registerToken();

		String pushMag = intent.getStringExtra("pushMailTitle");
		// A missing pushTag reads as 0: no dialog and no tab switch.
		int pushTag = intent.getExtras().getInt("pushTag");
		if (pushTag == 1) {
			// The static dialog field is shared, so an open dialog is closed before the field is
			// replaced; otherwise it would stay on screen with no reference left to it.
			if (MainTabHost.sTradeDialog != null && MainTabHost.sTradeDialog.isShowing())
				MainTabHost.sTradeDialog.dismiss();

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle("您有一条未读消息");
			alertDialog.setMessage(pushMag);
			alertDialog.setPositiveButton("查看", new MailPushViewClickListener(this));
			alertDialog.setNegativeButton("取消", new MailPushCancelClickListener(this));
			MainTabHost.sTradeDialog = alertDialog.create();
			MainTabHost.sTradeDialog.setOnDismissListener(new MailPushDismissListener(this));

			// Not cancelable, so the back key cannot close the dialog and only its two buttons
			// can.
			MainTabHost.sTradeDialog.setCancelable(false);
			MainTabHost.sTradeDialog.show();
		} else if (pushTag == 2) {
			tabHost.setCurrentTabByMenuId(14);
			if (tabHost.app.mailActivity != null) {
				tabHost.app.mailActivity.requestMailList();
			}
		}
	}

}

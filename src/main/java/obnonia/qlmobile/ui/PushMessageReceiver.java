/*
 * Handles a reminder push broadcast. For pushMsgTag 1 it shows an unread-reminder dialog whose
 * buttons post message 1011 to the main handler. For tag 2 it opens the price alarm list directly,
 * and other tags do nothing.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obnonia.qlmobile.tools.Logger;

/** 接收到消息推送的广播 */
class PushMessageReceiver extends BroadcastReceiver {
	final MainTabHost tabHost;
	PushMessageReceiver(MainTabHost owner) {
		this.tabHost = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String pushMag = intent.getStringExtra("pushMsgTitle");
		// A missing pushMsgTag reads as 0, which matches neither branch.
		int pushTag = intent.getExtras().getInt("pushMsgTag");

		Logger.debug(MainTabHost.TAG, "registerMsgReciever--->pushTag = " + pushTag);
		if (pushTag == 1) {
			// The shared static sAlertDialog is closed if it is open before being replaced, so the
			// old dialog is not left showing without a reference.
			if (MainTabHost.sAlertDialog != null && MainTabHost.sAlertDialog.isShowing())
				MainTabHost.sAlertDialog.dismiss();

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle("您有一条未读提醒");
			alertDialog.setMessage(pushMag);
			alertDialog.setPositiveButton("查看", new PushViewClickListener(this));
			alertDialog.setNegativeButton("取消", new PushDismissClickListener(this));
			MainTabHost.sAlertDialog = alertDialog.create();
			MainTabHost.sAlertDialog.setOnDismissListener(new PushDialogDismissListener(this));

			// Not cancelable, so the back key cannot close the dialog and only its buttons can.
			MainTabHost.sAlertDialog.setCancelable(false);
			MainTabHost.sAlertDialog.show();
		} else if (pushTag == 2) {
			Intent i = new Intent(tabHost, System_PriceAlarmList.class);
			tabHost.startActivity(i);
		}
	}

}

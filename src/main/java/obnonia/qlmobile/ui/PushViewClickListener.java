/*
 * View button of the reminder dialog: it posts message 1011 with arg1 1 to the main handler, which
 * then starts the price alarm list screen.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.os.Message;

import obnonia.qlmobile.tools.Logger;

/** 点击查看提醒 */
class PushViewClickListener implements DialogInterface.OnClickListener {
	final PushMessageReceiver receiver;
	PushViewClickListener(PushMessageReceiver owner) {
		this.receiver = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		Logger.debug(MainTabHost.TAG, "registerMsgReciever--->onClick");
		Message msg = new Message();
		msg.what = 1011;
		msg.arg1 = 1;
		receiver.tabHost.mainHandler.sendMessage(msg);
	}
}

/*
 * Cancel button of the reminder dialog: it posts message 1011 with arg1 0 to the main handler,
 * which then requests the price alarm page rather than opening the list.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.os.Message;

/** 点击取消提醒 */
class PushDismissClickListener implements DialogInterface.OnClickListener {
	final PushMessageReceiver receiver;
	PushDismissClickListener(PushMessageReceiver owner) {
		this.receiver = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		Message msg = new Message();
		msg.what = 1011;
		msg.arg1 = 0;
		receiver.tabHost.mainHandler.sendMessage(msg);
	}
}

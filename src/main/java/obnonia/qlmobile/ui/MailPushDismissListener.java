/*
 * Runs whenever the unread-mail dialog closes, whether through a button or by being replaced, and
 * clears the notification through the tab host.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/** 关闭消息对话框后取消通知 */
class MailPushDismissListener implements DialogInterface.OnDismissListener {
	final MailPushReceiver receiver;
	MailPushDismissListener(MailPushReceiver owner) {
		this.receiver = owner;
	}

	public void onDismiss(DialogInterface dialog) {
		receiver.tabHost.cancelNotification();
	}
}

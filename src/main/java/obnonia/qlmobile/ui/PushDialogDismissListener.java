/*
 * Clears the notification through the tab host whenever the reminder dialog closes, whichever
 * button or replacement closed it.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/** 关闭提醒对话框后取消通知 */
class PushDialogDismissListener implements DialogInterface.OnDismissListener {
	final PushMessageReceiver receiver;
	PushDialogDismissListener(PushMessageReceiver owner) {
		this.receiver = owner;
	}

	public void onDismiss(DialogInterface dialog) {
		receiver.tabHost.cancelNotification();
	}
}

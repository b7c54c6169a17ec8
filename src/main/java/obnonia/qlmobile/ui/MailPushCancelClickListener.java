/*
 * Cancel button of the unread-mail dialog: it only dismisses the dialog, which then runs the
 * dialog's dismiss listener.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/** 取消查看未读 */
class MailPushCancelClickListener implements DialogInterface.OnClickListener {
	final MailPushReceiver receiver;
	MailPushCancelClickListener(MailPushReceiver owner) {
		this.receiver = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}

/*
 * View button of the unread-mail dialog: it switches to menu 14 unless that tab is already
 * current, then reloads the mail list if the mail activity exists.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/** 查看未读消息 */
class MailPushViewClickListener implements DialogInterface.OnClickListener {
	final MailPushReceiver receiver;
	MailPushViewClickListener(MailPushReceiver owner) {
		this.receiver = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		if(receiver.tabHost.curMenuId == 14) {
			if(receiver.tabHost.app.mailActivity != null) {
				receiver.tabHost.app.mailActivity.requestMailList();
			}
			dialog.dismiss();
		}
		else {
			// The builder-made button closes the dialog after this listener returns, even without
			// an explicit dismiss.
			receiver.tabHost.setCurrentTabByMenuId(14);
			if(receiver.tabHost.app.mailActivity != null) {
				receiver.tabHost.app.mailActivity.requestMailList();
			}
		}
	}

}

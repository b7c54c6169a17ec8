/*
 * Click listener that forwards the current mail by calling forwardMail on the mail content screen.
 */
package obnonia.qlmobile.ui;

import android.view.View;

/** 转发按钮被点击 */
class RefreshClickListener implements View.OnClickListener {
	final MailContentActivity activity;
	RefreshClickListener(MailContentActivity owner) {
		this.activity = owner;
	}

	@Override
	public void onClick(View arg0) {
		activity.forwardMail();
	}

}

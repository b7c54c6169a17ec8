/*
 * On click, closes the activity's popup and then passes the mail's content to the activity's
 * shareText.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class BrokerMailDetailListener implements View.OnClickListener {
	final BrokerMailsActivity activity;
	final obnonia.qlmobile.model.BrokerMail mail;
	BrokerMailDetailListener(BrokerMailsActivity activity, obnonia.qlmobile.model.BrokerMail mail) {
		this.activity = activity;
		this.mail = mail;
	}
	public void onClick(View v) {
		activity.popup.dismiss();

		// mail is read without a null check, so it must be non-null when this listener is built.
		activity.shareText(mail.content);
	}
}

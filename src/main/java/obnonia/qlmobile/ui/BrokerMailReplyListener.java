/*
 * Opens SendMailActivity as a reply to one broker mail and then closes the popup. It passes the
 * activity's broker, the mail and an isReply flag set to true.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.view.View;

class BrokerMailReplyListener implements View.OnClickListener {
	final BrokerMailsActivity activity;
	final obnonia.qlmobile.model.BrokerMail mail;
	BrokerMailReplyListener(BrokerMailsActivity activity, obnonia.qlmobile.model.BrokerMail mail) {
		this.activity = activity;
		this.mail = mail;
	}
	public void onClick(View v) {
		Intent intent = new Intent(activity, SendMailActivity.class);
		intent.putExtra("broker", activity.broker);
		intent.putExtra("mail", mail);
		intent.putExtra("isReply", true);
		// Request code 1 routes the finished screen's result back to the activity's
		// onActivityResult.
		activity.startActivityForResult(intent, 1);

		activity.popup.dismiss();
	}
}

/*
 * Copies a broker mail's content to the system clipboard when a view is clicked. It then dismisses
 * the activity's popup, whether or not a mail was given.
 */
package obnonia.qlmobile.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

class BrokerMailCopyListener implements View.OnClickListener {
	final BrokerMailsActivity activity;
	final obnonia.qlmobile.model.BrokerMail mail;
	BrokerMailCopyListener(BrokerMailsActivity activity, obnonia.qlmobile.model.BrokerMail mail) {
		this.activity = activity;
		this.mail = mail;
	}
	public void onClick(View v) {
		ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// A null mail leaves the clipboard unchanged, but the popup is still closed below.
		if (mail != null) {
			clipboard.setText(mail.content);
		}

		activity.popup.dismiss();
	}
}

/*
 * Opens the mail's popup menu, passing share as true only when the mail's sender equals the
 * current broker id after that id is trimmed.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.model.BrokerMail;

class BrokerMailClickListener implements View.OnClickListener {
	final BrokerMailsActivity activity;
	final BrokerMail mail;
	BrokerMailClickListener(BrokerMailsActivity a, BrokerMail b  )
	{
		activity=a;
		mail=b;
	}
	@Override
	public void onClick(View v) {
		boolean share = mail.sender.equals(activity.broker.id.trim());
		activity.showMorePopup(v, mail, share);
	}
}

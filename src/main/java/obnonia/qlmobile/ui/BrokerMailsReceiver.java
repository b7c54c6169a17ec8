/*
 * Reloads the mail list of the BrokerMailsActivity it was built with whenever it receives any
 * broadcast, whatever the intent holds.
 */
package obnonia.qlmobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BrokerMailsReceiver extends BroadcastReceiver {
	final BrokerMailsActivity activity;

	BrokerMailsReceiver(BrokerMailsActivity broker_mails_activity) {
		activity = broker_mails_activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadMails();
	}
}

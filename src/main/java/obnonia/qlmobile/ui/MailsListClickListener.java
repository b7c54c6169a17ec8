/*
 * Handles a click on the mail list by opening the activity's editor, but only when the activity
 * already holds at least one mail.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailsListClickListener implements View.OnClickListener {
    final BrokerMailsActivity activity;

    MailsListClickListener(BrokerMailsActivity broker_mails_activity) {
        activity = broker_mails_activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mails.size() > 0) {
            activity.openEditor();
        }
    }
}

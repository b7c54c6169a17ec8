/*
 * Click handler that opens the mail list of the broker currently selected in the activity.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailDetailListener
    implements android.view.View.OnClickListener
{

    final MailActivity activity;

    MailDetailListener(MailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.openBrokerMails(activity.currentBroker);
    }
}

/*
 * Click handler that adds the activity's currently selected broker to the contacts through
 * addBrokerToContacts.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailOpenListener implements android.view.View.OnClickListener
{
    final MailActivity activity;

    MailOpenListener(MailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.addBrokerToContacts(activity.currentBroker);
    }
}

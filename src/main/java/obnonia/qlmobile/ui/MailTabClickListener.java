/*
 * Click handler that acts only for the activity's search button, calling sendMailToBroker with 0
 * and no broker.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailTabClickListener implements android.view.View.OnClickListener
{
    final MailActivity activity;

    MailTabClickListener(MailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        if(view == activity.searchButton)
            activity.sendMailToBroker(0, null);
    }
}

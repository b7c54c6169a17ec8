/*
 * Click handler that switches the mail activity to its unread tab.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailSortListener implements android.view.View.OnClickListener
{
    final MailActivity activity;

    MailSortListener(MailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.showUnreadTab();
    }
}

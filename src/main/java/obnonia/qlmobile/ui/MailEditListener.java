/*
 * Click handler that switches the mail activity to its sent tab.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailEditListener implements android.view.View.OnClickListener
{
    final MailActivity activity;

    MailEditListener(MailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.showSentTab();
    }
}

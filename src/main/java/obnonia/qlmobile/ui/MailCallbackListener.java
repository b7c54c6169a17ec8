/*
 * Click handler that hands navigation back to procNavBack on the mail activity.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailCallbackListener
    implements android.view.View.OnClickListener
{

    final MailActivity activity;

    MailCallbackListener(MailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.procNavBack();
    }
}

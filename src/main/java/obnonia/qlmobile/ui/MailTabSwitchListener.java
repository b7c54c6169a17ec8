package obnonia.qlmobile.ui;

import android.view.View;

class MailTabSwitchListener implements android.view.View.OnClickListener
{
    final MailActivity activity;
    final int index;

    MailTabSwitchListener(MailActivity activity, int index)
    {
        this.activity = activity;
        this.index = index;
    }

    public void onClick(View view)
    {
        // Switches to the tab whose index was fixed when this listener was created.
        activity.switchToTab(index);
    }
}

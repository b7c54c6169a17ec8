package obnonia.qlmobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that refreshes the mail activity's tab titles on every broadcast it gets and
 * ignores the intent's contents.
 */
class MailUpdateReceiver extends BroadcastReceiver {

    final MailActivity activity;

    MailUpdateReceiver(MailActivity activity) {
        super();
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        activity.updateTabTitles();
    }
}

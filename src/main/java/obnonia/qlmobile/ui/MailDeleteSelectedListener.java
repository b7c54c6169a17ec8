/*
 * Click handler that opens the all-mails edit tab, but only when the store holds at least one mail
 * for the current user account.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailDeleteSelectedListener extends Object implements android.view.View.OnClickListener {

    final MailActivity activity;

    MailDeleteSelectedListener(MailActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.mailStore.getMailCount(activity.app.userAccount) > 0) {
            activity.showAllEditTab();
        }
    }
}

/*
 * Click handler that opens the sent edit tab only when the store counts at least one sent mail for
 * the user account.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailReplySelectedListener extends Object implements android.view.View.OnClickListener {

    final MailActivity activity;

    MailReplySelectedListener(MailActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.mailStore.getSentCount(activity.app.userAccount) > 0) {
            activity.showSentEditTab();
        }
    }
}

/*
 * Click handler that opens the unread edit tab only when the store reports at least one unread
 * mail for the user account.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailMoveSelectedListener extends Object implements android.view.View.OnClickListener {

    final MailActivity activity;

    MailMoveSelectedListener(MailActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.mailStore.getUnreadMailCount(activity.app.userAccount) > 0) {
            activity.showUnreadEditTab();
        }
    }
}

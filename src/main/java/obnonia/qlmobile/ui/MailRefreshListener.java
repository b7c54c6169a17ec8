/*
 * Click handler that switches the mail activity to its all-mails tab.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailRefreshListener extends Object implements android.view.View.OnClickListener {
    final MailActivity activity;

    MailRefreshListener(MailActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.showAllTab();
    }
}

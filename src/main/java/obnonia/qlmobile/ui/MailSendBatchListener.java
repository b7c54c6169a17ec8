/*
 * Deletes the mails checked in the unread edit list: it removes them from the local store, sends
 * one server delete request with their comma-joined ids and refreshes the tab titles.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.model.BrokerMail;
import obnonia.qlmobile.net.RequestSender;

class MailSendBatchListener implements android.view.View.OnClickListener {

    final MailActivity activity;

    MailSendBatchListener(MailActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        java.util.List arraylist = activity.unreadEditAdapter.selectedItems;
        int i = activity.unreadEditAdapter.selectedItems.size();
        String s = "";
        // Joins ids of the checked items in the unread edit adapter, e.g. 4 and 5 give "4,5".
        for (int j = 0; j < i; j++) {
            s = s + ((BrokerMail) arraylist.get(j)).mailId;
            if (j < i - 1) {
                s = s + ",";
            }
        }

        // The ids were collected above, so the request still carries them after the local
        // deletion.
        activity.mailStore.deleteMails(arraylist);
        RequestSender.deleteMail(activity.app.getMailRequest(), activity.app.userAccount, "" + activity.app.appInfo.brokerId, s);
        activity.updateTabTitles();
    }
}

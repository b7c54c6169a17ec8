/*
 * Deletes the mails checked in the sent-mails edit list: it sends their ids to the server in one
 * delete request, removes them from the sent store and refreshes the tab titles.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.model.BrokerMail;
import obnonia.qlmobile.net.RequestSender;

class MailBatchActionListener
    implements android.view.View.OnClickListener
{

    final MailActivity activity;

    MailBatchActionListener(MailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        int size = activity.sentMailsEditAdapter.selectedItems.size();
        String s = "";
        // Comma-joins ids of the checked items in the sent-mails edit adapter, e.g. 1, 6, 9 give
        // "1,6,9".
        for(int i = 0; i < size; i++)
        {
            s = s + ((BrokerMail)activity.sentMailsEditAdapter.selectedItems.get(i)).mailId;
            if(i < size - 1)
                s = s + ",";
        }

        // With nothing checked the request still goes out, carrying an empty id string.
        RequestSender.deleteMail(activity.app.getMailRequest(), activity.app.userAccount, "" + activity.app.appInfo.brokerId, s);
        activity.mailStore.deleteSentMails(activity.sentMailsEditAdapter.selectedItems);
        activity.updateTabTitles();
    }
}

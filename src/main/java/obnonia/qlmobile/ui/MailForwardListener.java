/*
 * Deletes the mails checked in the all-mails edit list: it sends one server request with their
 * comma-joined ids, removes them from the local mail store and then refreshes the tab titles.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.model.BrokerMail;
import obnonia.qlmobile.net.RequestSender;

class MailForwardListener implements android.view.View.OnClickListener
{

    final MailActivity activity;

    MailForwardListener(MailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        int size = activity.allMailsEditAdapter.selectedItems.size();
        String s = "";
        // Joins ids of the checked items in the all-mails edit adapter, e.g. 3 and 7 give "3,7".
        for(int i = 0; i < size; i++)
        {
            s = s + ((BrokerMail)activity.allMailsEditAdapter.selectedItems.get(i)).mailId;
            if(i < size - 1)
                s = s + ",";
        }

        // The id string is complete before either deletion, and an empty selection still sends a
        // request with an empty list.
        RequestSender.deleteMail(activity.app.getMailRequest(), activity.app.userAccount, "" + activity.app.appInfo.brokerId, s);
        activity.mailStore.deleteMails(activity.allMailsEditAdapter.selectedItems);
        activity.updateTabTitles();
    }
}

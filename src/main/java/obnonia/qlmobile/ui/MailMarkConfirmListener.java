/*
 * Positive-button handler of the MailMarkDialogListener prompt: it deletes every mail in the
 * activity's unreadMails list, on the server through one request with the comma-joined ids and in
 * the local mail store, then refreshes the tab titles.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.model.BrokerMail;
import obnonia.qlmobile.net.RequestSender;

class MailMarkConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final MailMarkDialogListener owner;

    MailMarkConfirmListener(MailMarkDialogListener maildeletedialoglistener)
    {
        
        owner = maildeletedialoglistener;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        int j = owner.activity.unreadMails.size();
        String s = "";
        // Example: unread ids 1 and 2 give "1,2".
        for(int k = 0; k < j; k++)
        {
            s = s + ((BrokerMail)owner.activity.unreadMails.get(k)).mailId;
            if(k < j - 1)
                s = s + ",";
        }

        RequestSender.deleteMail(owner.activity.app.getMailRequest(), owner.activity.app.userAccount, "" + owner.activity.app.appInfo.brokerId, s);
        owner.activity.mailStore.deleteMails(owner.activity.unreadMails);
        owner.activity.updateTabTitles();
    }
}

/*
 * Positive-button handler of the MailDeleteDialogListener prompt: it deletes every mail in the
 * activity's sentMails list, on the server through one request with the comma-joined ids and in
 * the local sent store, then refreshes the tab titles.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.model.BrokerMail;
import obnonia.qlmobile.net.RequestSender;

class MailDeleteConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final MailDeleteDialogListener owner;

    MailDeleteConfirmListener(MailDeleteDialogListener maildeletedialoglistener)
    {
        
        owner = maildeletedialoglistener;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        int j = owner.activity.sentMails.size();
        String s = "";
        // Example: sent ids 10 and 11 give "10,11".
        for(int k = 0; k < j; k++)
        {
            s = s + ((BrokerMail)owner.activity.sentMails.get(k)).mailId;
            if(k < j - 1)
                s = s + ",";
        }

        RequestSender.deleteMail(owner.activity.app.getMailRequest(), owner.activity.app.userAccount, "" + owner.activity.app.appInfo.brokerId, s);
        owner.activity.mailStore.deleteSentMails(owner.activity.sentMails);
        owner.activity.updateTabTitles();
    }
}

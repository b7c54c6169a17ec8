/*
 * Positive-button handler of the delete-all prompt: it deletes every mail in the activity's
 * allMails list on the server and in the local store, then refreshes the tab titles.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.model.BrokerMail;
import obnonia.qlmobile.net.RequestSender;

class DeleteAllConfirmListener extends Object implements android.content.DialogInterface.OnClickListener {

    final DeleteAllMailPromptListener owner;

    DeleteAllConfirmListener(DeleteAllMailPromptListener deleteallmailpromptlistener) {
        super();
        owner = deleteallmailpromptlistener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        int j = owner.activity.allMails.size();
        String s = "";
        // Builds a comma-joined id list, e.g. ids 2, 5 and 8 give "2,5,8"; an empty list sends an
        // empty string.
        for (int k = 0; k < j; k++) {
            s = s + ((BrokerMail) owner.activity.allMails.get(k)).mailId;
            if (k < j - 1) {
                s = s + ",";
            }
        }

        RequestSender.deleteMail(owner.activity.app.getMailRequest(), owner.activity.app.userAccount, "" + owner.activity.app.appInfo.brokerId, s);
        owner.activity.mailStore.deleteMails(owner.activity.allMails);
        owner.activity.updateTabTitles();
    }
}

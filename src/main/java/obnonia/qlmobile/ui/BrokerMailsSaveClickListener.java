package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.model.BrokerMail;
import obnonia.qlmobile.model.MailRecord;
import obnonia.qlmobile.net.RequestSender;

/**
 * On save, each mail marked for deletion is removed. Replies to the current broker are deleted from
 * mailCache as a MailRecord copy. Any other mail is deleted from brokerStore and a delete request
 * is sent. The screen then closes.
 */
class BrokerMailsSaveClickListener implements View.OnClickListener
{

    final BrokerMailsEditActivity activity;

    BrokerMailsSaveClickListener(BrokerMailsEditActivity brokermailseditactivity)
    {
        activity = brokermailseditactivity;
    }

    @Override
    public void onClick(View view)
    {
        int i = activity.pendingDeletes.size();
        for(int j = 0; j < i; j++)
        {
            BrokerMail brokermail = (BrokerMail)activity.pendingDeletes.get(j);
            if(brokermail.receiver.equals(activity.broker.id))
            {
                MailRecord mailrecord = new MailRecord();
                mailrecord.mailId = brokermail.mailId;
                mailrecord.flag = brokermail.flag;
                mailrecord.brokerId = brokermail.sender;
                mailrecord.subject = brokermail.title;
                mailrecord.time = brokermail.time;
                mailrecord.content = brokermail.content;
                activity.mailCache.deleteReply(mailrecord);
            } else
            {
                activity.brokerStore.deleteMail(brokermail);
                // The broker id and mail id are sent as strings.
                RequestSender.deleteMail(activity.app.getMailRequest(), activity.app.userAccount, (new StringBuilder()).append("").append(activity.app.appInfo.brokerId).toString(), (new StringBuilder()).append("").append(brokermail.mailId).toString());
            }
        }

        activity.finish();
    }
}

/*
 * Sends the text typed in the activity's content field as a reply to the user's latest mail,
 * addressed to the current broker. It then keeps a local record of the reply as the activity's
 * session. Blank input is refused with a dialog before anything is sent.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import java.text.SimpleDateFormat;

import obnonia.qlmobile.model.BrokerMail;
import obnonia.qlmobile.model.MailRecord;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;

class ReplySendClickListener implements View.OnClickListener {
    final BrokerMailsActivity activity;

    ReplySendClickListener(BrokerMailsActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        String s = activity.contentEdit.getText().toString();
        if ("".equals(s.trim())) {
            activity.showMessageDialog("请输入回复内容");
            return;
        }
        // With no earlier mail, the subject is just the reply prefix. A new BrokerMail then
        // supplies the id and party fields read below, so they are not read from null.
        BrokerMail brokermail = activity.mailStore.getLatestMail(activity.app.userAccount);
        String s1;
        if (brokermail != null) {
            s1 = "回复:" + brokermail.title;
        } else {
            s1 = "回复:";
            brokermail = new BrokerMail();
        }
        // Routes the server's answer to the activity's handler, so this must be set before the
        // request goes out.
        activity.app.setMailHandler(activity.handler);
        RequestSender.sendReplyMail(activity.app.getMailRequest(), activity.app.userAccount, activity.broker.id, s1, s, String.valueOf(activity.app.appInfo.qsdm4x), String.valueOf(brokermail.mailId), brokermail.sender, brokermail.senderName, brokermail.receiver, brokermail.receiverName);
        Logger.warn("qsdm_4X", "" + activity.app.appInfo.qsdm4x);
        MailRecord mailrecord = new MailRecord();
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The record is stamped with server time, not device time.
        mailrecord.setTime(TextUtil.formatDateTime(activity.app.getServerTime()));
        mailrecord.setContent(activity.contentEdit.getText().toString());
        mailrecord.setReceiver(activity.broker.id);
        mailrecord.setSender(activity.app.userAccount);
        activity.session = mailrecord;
    }
}

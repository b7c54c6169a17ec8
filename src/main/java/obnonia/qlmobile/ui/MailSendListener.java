/*
 * Click handler that logs the start and sends a mail to the currently selected broker, passing 1
 * to sendMailToBroker.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class MailSendListener implements android.view.View.OnClickListener
{
    final MailActivity activity;

    MailSendListener(MailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Logger.info("mail", "sendMail!start");
        activity.sendMailToBroker(1, activity.currentBroker);
    }
}

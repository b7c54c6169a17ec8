/*
 * Lets the user reply only when the current mail's sender matches a contact by id; otherwise the
 * activity's warnCannotSend is called.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.model.Broker;

class ReplyToggleListener implements View.OnClickListener
{
	final MailContentActivity activity;
	ReplyToggleListener(MailContentActivity activity)
	{
		this.activity = activity;
	}
	public void onClick(View v)
	{
		Broker mailBroker = null;
		for (int i = 0, n = activity.contactList.size(); i < n; i++)
		{
			Broker brokerItem = activity.contactList.get(i);
			// A null sender never matches, so such mails always end in the warning.
			if (activity.currentMail.sender != null && brokerItem.id.equals(activity.currentMail.sender))
			{
				mailBroker = activity.contactList.get(i);
			}
		}
		
		if (mailBroker == null)
		{
			activity.warnCannotSend();
		}
		else
		{
			activity.replyMail();
		}
	}
}

/*
 * Opens a mail from a list row. If the mail was unread, it is first marked read and saved through
 * mailStore. Then whichever of the four list and edit adapters exist are refreshed, the mail
 * leaves unreadMails, and requestSentList is called. Every tap ends in openMailContent with the
 * adapter's viewMode.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.model.BrokerMail;

class MailItemClickListener implements View.OnClickListener
{

	final MailListAdapter	adapter;

	final BrokerMail				item;

	MailItemClickListener(MailListAdapter activity, BrokerMail item)
	{
		this.adapter = activity;
		this.item = item;
	}

	public void onClick(View view)
	{
		if (item.hasRead == false)
		{
			item.hasRead = true;
			adapter.activity.mailStore.updateMail(item);

			// 如果消息未读更新消息未读状态
			if (adapter.activity.allMailsAdapter != null)
			{
				adapter.activity.allMailsAdapter.notifyDataSetChanged();
			}
			if (adapter.activity.allMailsEditAdapter != null)
			{
				adapter.activity.allMailsEditAdapter.notifyDataSetChanged();
			}

			// The mail leaves unreadMails before the unread adapters are notified, so those
			// adapters refresh after it is gone from that list.
			adapter.activity.unreadMails.remove(item);
			if (adapter.activity.unreadMailsAdapter != null)
			{
				adapter.activity.unreadMailsAdapter.notifyDataSetChanged();
			}
			if (adapter.activity.unreadEditAdapter != null)
			{
				adapter.activity.unreadEditAdapter.notifyDataSetChanged();
			}
			adapter.activity.requestSentList(item);
		}
		adapter.activity.openMailContent(item, adapter.viewMode);
	}

}

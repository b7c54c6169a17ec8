/*
 * Mail list adapter that keeps its items sorted newest first with MailItemDateComparator, which
 * compares time strings in descending order. It sorts at construction and again before each
 * notifyDataSetChanged. Each row shows the time, title, read icon and status, plus a sender line
 * resolved against the activity's brokers; viewMode 2 shows recipients instead. Tapping a row goes
 * to a new MailItemClickListener bound to that row's mail.
 */
package obnonia.qlmobile.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import obnonia.qlmobile.model.Broker;
import obnonia.qlmobile.model.BrokerMail;
import obnonia.qlmobile.datong.R;

class MailListAdapter extends BaseAdapter
{

	final MailActivity	activity;

	/**
	 * Sorted in place by Collections.sort, so the caller's list is reordered too.
	 */
	private List		items;
	private Context		context;

	/**
	 * MailItemClickListener passes this on to openMailContent; 2 selects the sent-mail row text.
	 */
	int					viewMode;

	public MailListAdapter(MailActivity activity, Context context, List items, int viewMode)
	{
		this.activity = activity;
		this.context = context;
		this.items = items;
		this.viewMode = viewMode;
		sortItems();
	}

	private void sortItems()
	{
		if (items != null)
		{
			Collections.sort(items, new MailItemDateComparator(this));
		}

	}

	public int getCount()
	{
		return items == null ? 0 : items.size();
	}

	/**
	 * Returns the boxed position rather than the mail at that position.
	 */
	public Object getItem(int position)
	{
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{

		View v = convertView;
		if (v == null)
		{
			LayoutInflater vi = LayoutInflater.from(context);

			v = vi.inflate(R.layout.mail_list_item, null);
		}

		BrokerMail item = (BrokerMail) items.get(position);
		TextView times = (TextView) v.findViewById(R.id.txt_time);
		// A null time leaves the recycled view's previous text in place.
		if (item.time != null)
		{//简单防错
			times.setText(item.time);
		}

		TextView subject = (TextView) v.findViewById(R.id.txt_title);
		// A null title is blanked so a recycled row does not keep an older mail's title.
		if(item.title!=null)
		{
			subject.setText(item.title);
		}
		else
		{
			subject.setText("");
		}

		ImageView readImg = (ImageView) v.findViewById(R.id.imag_ifHasRead);
		// 如果已读是true 否则未读是false
		if (item.hasRead == true)
			readImg.setBackgroundResource(R.drawable.hasread);
		else
			readImg.setBackgroundResource(R.drawable.noread);

		TextView readInfo = (TextView) v.findViewById(R.id.txt_info);
		if (viewMode == 2)
		{
			readInfo.setText("已发");
		}
		else
		{
			if (item.hasRead)
				readInfo.setText("已读");
			else
				readInfo.setText("未读");
		}

		Broker mailBroker = null;
		TextView sender = (TextView) v.findViewById(R.id.txt_sender);

		// The same last-match broker scan as the edit adapter; each broker's id must be non-null.
		for (int i = 0, n = activity.brokers.size(); i < n; i++)
		{
			Broker brokerItem = (Broker) activity.brokers.get(i);

			if (brokerItem.id.equals(item.sender))
			{
				mailBroker = (Broker) activity.brokers.get(i);
			}
		}

		String senderName;

		if (viewMode == 2)
		{
			senderName = "收件人:" + activity.getBrokerNamesByIDs(item);
			sender.setTextColor(Color.GRAY);
		}
		else if (mailBroker != null)
		{
			senderName = "发件人:" + mailBroker.name;
			sender.setTextColor(Color.WHITE);
		}
		else
		{
			senderName = "发件人:" + item.sender;
			sender.setTextColor(Color.GRAY);
		}

		sender.setText(senderName);

		// A new listener on every bind replaces the one left on a recycled view, so a tap opens
		// the mail that is shown now.
		v.setOnClickListener(new MailItemClickListener(this, item));

		return v;
	}

	/**
	 * Re-sorts before redrawing so new or changed mails land in date order.
	 */
	public void notifyDataSetChanged()
	{
		sortItems();
		super.notifyDataSetChanged();
	}
}

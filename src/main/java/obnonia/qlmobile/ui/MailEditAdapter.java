/*
 * Lists mails in edit mode with a delete checkbox on each row. Ticked mails are kept in the public
 * selectedItems list for the activity to read. Each row shows the time, a sender or recipients
 * line, a read icon, the trimmed title and a status word. On every bind, a new
 * MailEditCheckListener adds or removes that row's mail from selectedItems. Each
 * notifyDataSetChanged clears the selection, so every refresh unticks all rows.
 */
package obnonia.qlmobile.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obnonia.qlmobile.model.Broker;
import obnonia.qlmobile.model.BrokerMail;
import obnonia.qlmobile.datong.R;

class MailEditAdapter extends BaseAdapter
{

	private List				items;
	private Context				context;
	/**
	 * Mails ticked for deletion. MailEditCheckListener adds and removes them, every
	 * notifyDataSetChanged clears them, and each bound checkbox takes its state from here.
	 */
	public List					selectedItems	= new ArrayList();

	/**
	 * Indexed by position. Only resetChecked writes it; bound rows take their state from selectedItems.
	 */
	private boolean[]			checkedStates;

	final MailActivity			activity;

	/**
	 * Mode 2 is the sent-mail view: rows show recipients and the sent label instead of the sender
	 * and the read state.
	 */
	private int					mode;

	public MailEditAdapter(MailActivity main, Context c, List items, int mode)
	{
		activity = main;
		context = c;
		this.items = items;
		this.mode = mode;
		resetChecked();
	}

	/**
	 * Requires items to be non-null, because its size is read directly; this runs at construction
	 * and on each refresh.
	 */
	private void resetChecked()
	{
		int count = items.size();
		checkedStates = new boolean[count];
		for (int i = 0; i < count; i++)
		{
			checkedStates[i] = false;
		}
	}

	public int getCount()
	{
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		final BrokerMail item = (BrokerMail) items.get(position);

		View v = convertView;
		if (v == null)
		{
			LayoutInflater vi = LayoutInflater.from(context);
			v = vi.inflate(R.layout.mail_edit_list_item, null);
		}

		TextView times = (TextView) v.findViewById(R.id.txt_time);

		times.setText(item.time);

		TextView sender = (TextView) v.findViewById(R.id.txt_sender);
		Broker mailBroker = null;
		// Scans the activity's brokers for an id equal to the mail's sender. If several match, the
		// last one wins. Each broker needs a non-null id, or equals cannot be called on it.
		for (int i = 0, n = activity.brokers.size(); i < n; i++)
		{
			Broker brokerItem = (Broker) activity.brokers.get(i);
			if (brokerItem.id.equals(item.sender))
			{
				mailBroker = (Broker) activity.brokers.get(i);
			}
		}
		String text;
		// There are three cases: the sent view lists recipients in gray, a known broker shows its
		// name in white, and an unknown sender shows its raw id in gray.
		if (mode == 2)
		{
			text = "收件人:" + activity.getBrokerNamesByIDs(item);
			sender.setTextColor(Color.GRAY);
		}
		else if (mailBroker != null)
		{
			text = "发件人:" + mailBroker.name;
			sender.setTextColor(Color.WHITE);
		}
		else
		{
			text = "发件人:" + item.sender;
			sender.setTextColor(Color.GRAY);
		}
		sender.setText(text);

		ImageView readImg = (ImageView) v.findViewById(R.id.imag_ifHasRead);
		// 如果已读是true 否则未读是false
		if (item.hasRead == true)
			readImg.setBackgroundResource(R.drawable.hasread);
		else
			readImg.setBackgroundResource(R.drawable.noread);

		TextView subject = (TextView) v.findViewById(R.id.txt_title);
		// trim needs a non-null title; MailListAdapter blanks a null title instead.
		subject.setText(item.title.trim());

		TextView readInfo = (TextView) v.findViewById(R.id.txt_info);
		if (mode == 2)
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

		CheckBox check = (CheckBox) v.findViewById(R.id.check_ifDel);
		// The old listener is detached before setChecked. A recycled row still holds the previous
		// mail's listener, which would otherwise add or remove that mail while the checkbox state
		// is restored.
		check.setOnCheckedChangeListener(null);
		check.setChecked(selectedItems.contains(item));

		check.setOnCheckedChangeListener(new MailEditCheckListener(this, item));

		return v;
	}

	/**
	 * Clears the selection and rebuilds checkedStates before redrawing, so ticks never survive a
	 * data change such as a mail being marked read elsewhere.
	 */
	public void notifyDataSetChanged()
	{
		selectedItems.clear();
		resetChecked();
		super.notifyDataSetChanged();
	}

}

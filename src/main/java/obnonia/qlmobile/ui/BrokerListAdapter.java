package obnonia.qlmobile.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import obnonia.qlmobile.model.Broker;
import obnonia.qlmobile.datong.R;

/**
 * 券商消息列表
 */
class BrokerListAdapter extends BaseAdapter implements SectionIndexer
{

	/**
	 * Rows are Broker objects from the caller's list; sort mode 0 reorders that same list in
	 * place.
	 */
	final MailActivity			activity;

	private List					brokers;
	private Context				context;

	/**
	 * Maps broker name to its sort key. It is filled only in sort mode 0 and read by
	 * BrokerComparator, so brokers sharing a name share one key.
	 */
	Map<String, String>			sortKeys		= new HashMap<String, String>();

	/**
	 * Maps a section letter to a position. Later puts overwrite earlier ones, so each letter keeps
	 * the last position that has it.
	 */
	private HashMap				sectionIndexes;

	/**
	 * Holds one entry per broker, in list order, so letters repeat.
	 */
	private String[]			sectionNames;

	public BrokerListAdapter(MailActivity parent, Context c, List brokers)
	{
		this.activity = parent;
		this.context = c;
		this.brokers = brokers;

		// Sections are built before the mode-0 sort below, but getSections ignores them in mode 0.
		sectionIndexes = new HashMap();
		sectionNames = new String[brokers.size()];
		for (int i = 0; i < brokers.size(); i++)
		{
			Broker broker = (Broker) brokers.get(i);
			String section = sectionOf(broker.sortKey);
			sectionIndexes.put(section, i);
			sectionNames[i] = section;
		}

		// Sorting happens only in mode 0. Mode 1 keeps the caller's order and shows letter headers
		// instead.
		if (parent.app.mailSortMode == 0)
		{
			updateSortKeys();
		}
	}

	/**
	 * Clears and refills the keys before sorting, because the comparator reads keys for every
	 * broker it compares.
	 */
	private void updateSortKeys()
	{
		sortKeys.clear();
		Broker broker;
		int count = brokers.size();
		for (int i = 0; i < count; i++)
		{
			broker = (Broker) brokers.get(i);
			String senderKey = activity.mailStore.getLatestTimeFromSender(activity.app.userAccount, broker);
			sortKeys.put(broker.name, senderKey);
		}
		if (brokers != null)
		{
			Collections.sort(brokers, new BrokerComparator(this));
		}

	}

	public int getCount()
	{
		return brokers == null ? 0 : brokers.size();
	}

	public Object getItem(int position)
	{
		return brokers.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		Broker item = (Broker) brokers.get(position);

		View v = convertView;
		if (v == null)
		{
			LayoutInflater vi = LayoutInflater.from(context);
			v = vi.inflate(R.layout.mail_broker_list_item, null);
		}

		TextView titleTxt = (TextView) v.findViewById(R.id.item_txt_brokerName);
		titleTxt.setText(item.name);

		TextView timeTxt = (TextView) v.findViewById(R.id.item_txt_brokerMail);
		TextView mailsNumTxt = (TextView) v.findViewById(R.id.imag_mailsNum);

		ImageView arrow = (ImageView) v.findViewById(R.id.img_arrow);

		if(item.showArrow)
		{
			arrow.setVisibility(View.VISIBLE);
		}
		else
		{
			arrow.setVisibility(View.GONE);
		}
		
		TextView classTextView = (TextView) v.findViewById(R.id.alpha);
		String curStr = sectionOf(item.sortKey);
		// Position 0 has no previous row, so a blank stands in for the previous section.
		String preStr = position - 1 >= 0 ? sectionOf(((Broker) brokers.get(position - 1)).sortKey) : " ";
		if (activity.app.mailSortMode == 1 && !preStr.equals(curStr))
		{
			classTextView.setVisibility(View.VISIBLE);
			classTextView.setText(curStr);
		}
		else
			classTextView.setVisibility(View.GONE);

		Map query = new HashMap();

		query.put("sender", item.id);

		// When this query returns null, the count text, colours and badge stay as the recycled
		// view last had them.
		final List mymails = activity.mailStore.getMailList(activity.app.userAccount, query);
		if (mymails != null)
		{
			// The total adds the broker store count to the queried mails, e.g. 3 stored + 2
			// queried = 5.
			int myMailsCount = activity.brokerStore.getReplyCount(activity.app.userAccount, item.id) + mymails.size();
			int myReadCount = activity.mailStore.getUnreadCountFromSender(activity.app.userAccount, item);

			if (myMailsCount > 0)
			{
				timeTxt.setText(String.format("共有%d条消息（%d条未读）", myMailsCount, myReadCount));

				if (myReadCount > 0)
				{
					titleTxt.setTextColor(Color.RED);
					mailsNumTxt.setText("" + myReadCount);
					mailsNumTxt.setVisibility(View.VISIBLE);
				}
				else
				{
					titleTxt.setTextColor(Color.BLACK);
					mailsNumTxt.setVisibility(View.INVISIBLE);
				}

			}
			else
			{
				timeTxt.setText("");
				timeTxt.setTextColor(Color.BLACK);
				titleTxt.setTextColor(Color.BLACK);
				mailsNumTxt.setVisibility(View.INVISIBLE);
			}
		}
		// A new listener is set on every bind, so a recycled row's click follows the broker now
		// shown.
		v.setOnClickListener(new BrokerClickListener(this, item));

		return v;
	}

	/**
	 * Re-sorts before rebuilding sections, so the section positions match the new order.
	 */
	public void notifyDataSetChanged()
	{
		if (activity.app.mailSortMode == 0)
		{
			updateSortKeys();
		}
		sectionIndexes = new HashMap();
		sectionNames = new String[brokers.size()];
		for (int i = 0; i < brokers.size(); i++)
		{
			Broker broker = (Broker) brokers.get(i);
			String section = sectionOf(broker.sortKey);
			sectionIndexes.put(section, i);
			sectionNames[i] = section;
		}
		super.notifyDataSetChanged();
	}

	public int getPositionForSection(int section)
	{
		// Only mode 1 maps a section to a position; any other mode returns the top row.
		if (activity.app.mailSortMode == 0)
		{
			return 0;
		}
		else if (activity.app.mailSortMode == 1)
		{
			String letter;
			if ((section - 2) >= 0)
				letter = sectionNames[section - 2];
			else
				letter = sectionNames[section];
			return (Integer) sectionIndexes.get(letter);
		}
		return 0;
	}

	/**
	 * Always 0, in every mode.
	 */
	public int getSectionForPosition(int position)
	{
		return 0;
	}

	public Object[] getSections()
	{
		// Returns null in mode 0 and in unknown modes, so there is no section index there.
		if (activity.app.mailSortMode == 0)
		{
			return null;
		}
		else if (activity.app.mailSortMode == 1)
		{
			return sectionNames;
		}
		return null;
	}

	/**
	 * Null or blank text gives "#". Otherwise the first non-space character gives the section if
	 * it is an ASCII letter, uppercased, else "#". For example " apple" gives "A", and "9x" gives
	 * "#".
	 */
	private String sectionOf(String s)
	{
		if (s == null)
		{
			return "#";
		}
		if (s.trim().length() == 0)
		{
			return "#";
		}
		Character ss = s.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher("" + ss).matches())
		{
			return ("" + ss).toUpperCase();
		}
		else
		{
			return "#";
		}
	}
}

package obnonia.qlmobile.ui;

import java.util.Comparator;

import obnonia.qlmobile.model.BrokerMail;

// 按日期倒序排列
class MailContentDateComparator implements Comparator
{

	final MailContentActivity	activity;

	MailContentDateComparator(MailContentActivity main)
	{
		this.activity = main;
	}

	/**
	 * @param first
	 *            不为null
	 * @param second
	 *            不为null
	 */
	public int compare(Object first, Object second)
	{
		return compareItems((BrokerMail) first, (BrokerMail) second);
	}

	/**
	 * @param first
	 *            不为null
	 * @param second
	 *            不为null
	 */
	public int compareItems(BrokerMail first, BrokerMail second)
	{
		// Compares time strings in reverse. This is date order only when all times share one
		// zero-padded layout. A null time throws here.
		return second.time.compareTo(first.time);
	}
}

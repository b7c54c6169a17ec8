/*
 * Orders brokers by a sort key that is looked up by broker name in the adapter's sortKeys map,
 * largest key first. Brokers with no key are placed after every keyed broker.
 */
package obnonia.qlmobile.ui;

import java.util.Comparator;

import obnonia.qlmobile.model.Broker;

class BrokerComparator implements Comparator
{

	final BrokerListAdapter adapter;

	BrokerComparator(BrokerListAdapter adapter)
	{
		this.adapter = adapter;
	}

	public int compare(Object object1, Object object2)
	{
		return compareBrokers((Broker) object1, (Broker) object2);
	}

	public int compareBrokers(Broker item1, Broker item2)
	{
		final String item1SortKey = adapter.sortKeys.get(item1.name);
		final String item2SortKey = adapter.sortKeys.get(item2.name);
		// 没有排序键的排在最后
		if (item1SortKey == null && item2SortKey != null)
		{
			return 1;
		}
		else if (item1SortKey != null && item2SortKey == null)
		{
			return -1;
		}
		else if (item1SortKey == null && item2SortKey == null)
		{
			return 0;
		}

		// The arguments are reversed so keys sort in descending order; for keys "a" (first) and
		// "b" (second) this returns a positive value, which puts "b" first.
		return item2SortKey.compareTo(item1SortKey);
	}
}

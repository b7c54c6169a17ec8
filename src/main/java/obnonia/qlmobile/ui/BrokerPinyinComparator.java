/*
 * Orders Broker objects by sortKey, ignoring case, and breaks ties by broker name; the raw compare
 * casts both arguments to Broker and hands them to compareBrokers.
 */
package obnonia.qlmobile.ui;

import java.util.Comparator;

import obnonia.qlmobile.model.Broker;
import obnonia.qlmobile.tools.Logger;

class BrokerPinyinComparator
    implements Comparator
{

    final MailActivity activity;

    BrokerPinyinComparator(MailActivity activity)
    {
        
        this.activity = activity;
    }

    public int compare(Object obj, Object obj1)
    {
        Broker broker = (Broker)obj;
        Broker broker1 = (Broker)obj1;
        return compareBrokers(broker, broker1);
    }

    public int compareBrokers(Broker broker, Broker broker1)
    {
        int i;
        // Both keys must be non-null and non-empty; otherwise the pair counts as equal (0) and a
        // debug line is logged.
        if(broker != null && broker.sortKey != null && broker.sortKey.length() > 0 && broker1 != null && broker1.sortKey != null && broker1.sortKey.length() > 0)
        {
            i = broker.sortKey.toUpperCase().compareTo(broker1.sortKey.toUpperCase());
            // Example: keys "li" and "LI" match after upper-casing, so the names decide the order.
            if(i == 0)
                i = broker.name.compareTo(broker1.name);
        } else
        {
            Logger.debug(MailActivity.TAG, "sortBrokerByPinYin--->compare!");
            i = 0;
        }
        return i;
    }
}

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
        // A null broker or empty pinyin compares equal to anything. Otherwise pinyin is compared
        // ignoring case, e.g. "ab" and "AB" tie, then brokerName decides.
        if(broker != null && broker.pinyin != null && broker.pinyin.length() > 0 && broker1 != null && broker1.pinyin != null && broker1.pinyin.length() > 0)
        {
            i = broker.pinyin.toUpperCase().compareTo(broker1.pinyin.toUpperCase());
            if(i == 0)
                i = broker.brokerName.compareTo(broker1.brokerName);
        } else
        {
            Logger.debug(MailActivity.TAG, "sortBrokerByPinYin--->compare!");
            i = 0;
        }
        return i;
    }
}

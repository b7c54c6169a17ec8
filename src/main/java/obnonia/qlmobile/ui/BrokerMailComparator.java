/*
 * Orders BrokerMail objects by comparing their time fields with compareTo.
 */
package obnonia.qlmobile.ui;

import java.util.Comparator;

import obnonia.qlmobile.model.BrokerMail;

class BrokerMailComparator
    implements Comparator
{

    final BrokerMailsEditActivity activity;

    BrokerMailComparator(BrokerMailsEditActivity brokermailseditactivity)
    {
        activity = brokermailseditactivity;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        // Both arguments are cast, so any object that is not a BrokerMail throws
        // ClassCastException.
        return compareByKey((BrokerMail)obj, (BrokerMail)obj1);
    }

    public int compareByKey(BrokerMail brokermail, BrokerMail brokermail1)
    {
        return brokermail.time.compareTo(brokermail1.time);
    }
}

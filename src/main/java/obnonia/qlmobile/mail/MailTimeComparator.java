/*
 * Orders BrokerMail objects by their time strings, largest first, so getLatestTimeFromSender finds
 * the latest mail at index 0.
 */
package obnonia.qlmobile.mail;

import java.util.Comparator;

import obnonia.qlmobile.model.BrokerMail;

class MailTimeComparator implements Comparator
{
    final MailDatabase owner;

    MailTimeComparator(MailDatabase db)
    {
        owner = db;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        BrokerMail m1 = (BrokerMail) o1;
        BrokerMail m2 = (BrokerMail) o2;

        return compareByTime(m1, m2);
    }

    public int compareByTime(BrokerMail m1, BrokerMail m2)
    {
        // The times are compared as text: "9" sorts ahead of "10", so only fixed-width times sort
        // chronologically.
        return m2.time.compareTo(m1.time);
    }
}

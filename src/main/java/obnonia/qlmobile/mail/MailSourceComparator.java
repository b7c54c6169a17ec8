/*
 * Orders BrokerMail objects by getSortKey for getSortedMailList, either ascending or, when
 * descending is set, largest key first. Every element must be a BrokerMail, or compare throws
 * ClassCastException.
 */
package obnonia.qlmobile.mail;

import java.util.Comparator;

import obnonia.qlmobile.model.BrokerMail;

class MailSourceComparator implements Comparator
{
    final MailDatabase owner;
    final boolean descending;

    MailSourceComparator(MailDatabase db, boolean isDescending)
    {
        owner = db;
        descending = isDescending;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        BrokerMail m1 = (BrokerMail) o1;
        BrokerMail m2 = (BrokerMail) o2;
        return compareMail(m1, m2);
    }

    public int compareMail(BrokerMail m1, BrokerMail m2)
    {
        if (descending)
        {
            // Swapping the operands reverses the order without negating compareTo's result.
            return m2.getSortKey().compareTo(m1.getSortKey());
        }
        else
        {
            return m1.getSortKey().compareTo(m2.getSortKey());
        }
    }
}

/*
 * Sorts broker mails oldest first by their time field; compare casts both raw arguments to
 * BrokerMail, so other element types throw ClassCastException.
 */
package obnonia.qlmobile.ui;

import java.util.Comparator;

import obnonia.qlmobile.model.BrokerMail;

class BrokerMailsActivityComparator implements Comparator {
	final BrokerMailsActivity activity;
	BrokerMailsActivityComparator(BrokerMailsActivity activity) {
		this.activity = activity;
	}
	public int compare(Object lhs, Object rhs) {
		return compareMails((BrokerMail)lhs, (BrokerMail)rhs);
	}

	/**
	 * Ascending by time; v1.time must be non-null or compare throws.
	 */
	public int compareMails(BrokerMail v1, BrokerMail v2) {
		return v1.time.compareTo(v2.time);
	}
}

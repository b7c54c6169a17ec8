package obnonia.qlmobile.crypto;

import java.util.LinkedList;

/**
 * Keeps the mail id records of the mail server's id list, in the order saved, until each is
 * fetched (144/101).
 */
public class PriceStore {
    private static final LinkedList<PriceRecord> pending = new LinkedList<PriceRecord>();

    public static synchronized void save(PriceRecord record) {
        pending.add(record);
    }

    /** Takes the first record not yet fetched (the next mail to fetch), or null when none is left. */
    public static synchronized PriceRecord getLatest() {
        return pending.poll();
    }

    /** The next record to fetch, left in place, or null when none is left. */
    public static synchronized PriceRecord peek() {
        return pending.peek();
    }

    public static synchronized void reset() {
        pending.clear();
    }
}

package obnonia.qlmobile.crypto;

/**
 * Keeps the latest mail id record of the mail server's id list, which is then fetched (144/101).
 */
public class PriceStore {
    private static PriceRecord latest;

    public static synchronized void save(PriceRecord record) {
        latest = record;
    }

    /** Takes the record saved last (the next mail to fetch), or null when none is left. */
    public static synchronized PriceRecord getLatest() {
        PriceRecord r = latest;
        latest = null;
        return r;
    }

    public static synchronized void reset() {
        latest = null;
    }
}

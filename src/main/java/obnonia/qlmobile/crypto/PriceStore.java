package obnonia.qlmobile.crypto;

/**
 * Keeps the latest pushed quote record, which is reported back to the mail server.
 */
public class PriceStore {
    private static PriceRecord latest;

    public static synchronized void save(PriceRecord record) {
        latest = record;
    }

    /** The record saved last, or null. */
    public static synchronized PriceRecord getLatest() {
        return latest;
    }

    public static synchronized void reset() {
        latest = null;
    }
}

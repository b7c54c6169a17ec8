/*
 * Mutable bar record that is reused across fills. reset() zeroes every field, qrbz included, so no
 * value from an earlier bar survives a partial refill.
 */
package obnonia.qlmobile.data;

/**
 * One bar of a K-line (day, week, minute...) series. Prices in 1/10000 units.
 */
public class KLineData {
    public int rawTime;
    public int date;
    public int time;
    public int open;
    public int high;
    public int low;
    public int close;
    /**
     * The volume, amount, open interest and total amount fields are long, so values beyond the int
     * range fit without overflow.
     */
    public long volume;
    public long amount;
    public long openInterest;
    public int buyCount;
    public int sellCount;
    public int tradeCount;
    public long totalAmount;
    public int extPrice;
    public byte qrbz;
    public int mainInterest;
    public int activity;
    public int changeRate;
    public int funds;

    /** Empties the bar before it is filled again. */
    public void reset() {
        rawTime = 0;
        date = 0;
        time = 0;
        open = 0;
        high = 0;
        low = 0;
        close = 0;
        volume = 0;
        amount = 0;
        openInterest = 0;
        buyCount = 0;
        sellCount = 0;
        tradeCount = 0;
        totalAmount = 0;
        extPrice = 0;
        qrbz = 0;
        mainInterest = 0;
        activity = 0;
        changeRate = 0;
        funds = 0;
    }
}

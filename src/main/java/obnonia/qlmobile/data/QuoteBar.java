/*
 * Holds one trend-chart minute as public fields with no logic of their own, so a bar is filled and
 * read field by field; prices use the same 1/10000 units as StockInfo.
 */
package obnonia.qlmobile.data;

/**
 * One minute of the trend chart. Prices in 1/10000 units.
 */
public class QuoteBar {
    public int price;
    public int avgPrice;
    public int quantity;
    public long volume;
    public long amount;
    public long extTotal;
    public long buyTotal;
    public long sellTotal;
    public int bigBidCount;
    public long bigSell;
    public long buyAmount;
    public int buySpeed;
    public int sellSpeed;
    public int mainForce;
    public long netBuy;
    public int indexHlz;
    public int barValue;
    public long capitalFlow;
    public long openVolume;
    public long closeVolume;
    public int volumeRatio;
}

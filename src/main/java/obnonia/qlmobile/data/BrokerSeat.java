/*
 * Plain record whose constructor copies its seven arguments into the public fields of the same
 * names.
 */
package obnonia.qlmobile.data;

/**
 * One broker seat of the long-hu (top traders) view.
 */
public class BrokerSeat {
    public int orderCount;
    public long orderVolume;
    public int percent;
    /**
     * Price is a float, unlike the int prices in 1/10000 units of the K-line and tick records.
     */
    public float price;
    public int volumeDecimals;
    public int volumeUnit;
    public int priceUnit;

    public BrokerSeat(int orderCount, long orderVolume, int percent, float price, int volumeDecimals,
            int volumeUnit, int priceUnit) {
        this.orderCount = orderCount;
        this.orderVolume = orderVolume;
        this.price = price;
        this.percent = percent;
        this.volumeDecimals = volumeDecimals;
        this.volumeUnit = volumeUnit;
        this.priceUnit = priceUnit;
    }
}

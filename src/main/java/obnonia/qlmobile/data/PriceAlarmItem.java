package obnonia.qlmobile.data;

/**
 * A stock with a price alarm set.
 */
public class PriceAlarmItem {
    public String name;
    public String code;
    public int market;

    public PriceAlarmItem(String name, String code, int market) {
        this.name = name;
        this.code = code;
        this.market = market;
    }
}

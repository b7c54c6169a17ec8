package obnonia.qlmobile.data;

/**
 * One radar (stock alert) entry.
 */
public class StockItem {
    public String code = "";
    public int time;
    public int date;
    public byte flag;
    public String title = "";
}

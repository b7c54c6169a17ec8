package obnonia.qlmobile.data;

/**
 * The price reminder set for one stock: its flag, up and down prices (1/10000 units) and change
 * limit (1/100 %, 10000 = none), as requestSetAlert sends and requestAlerts returns them.
 */
public class AlertList {
    public String code = "";
    public String name = "";
    public int market;
    public int flag;
    public int entryPrice;
    public int upPrice;
    public int downPrice;
    public int changeLimit = 10000;

    /** No reminder set. */
    public void clear() {
        code = "";
        name = "";
        market = 0;
        flag = 0;
        entryPrice = 0;
        upPrice = 0;
        downPrice = 0;
        changeLimit = 10000;
    }
}

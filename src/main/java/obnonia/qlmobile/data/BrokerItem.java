package obnonia.qlmobile.data;

/**
 * A broker or one of its branches, as chosen at login.
 */
public class BrokerItem {
    public String name = "";
    public String shortKey = "";
    public int code;

    public BrokerItem() {
    }

    public BrokerItem(String name, String shortKey, int code) {
        this.name = name;
        this.shortKey = shortKey;
        this.code = code;
    }
}

package obnonia.qlmobile.config;

/**
 * A Hong Kong order type: its code and name.
 */
public class MarketItem {
    public int code;
    public String name = "";

    /** Spinners show the name. */
    @Override
    public String toString() {
        return name;
    }
}

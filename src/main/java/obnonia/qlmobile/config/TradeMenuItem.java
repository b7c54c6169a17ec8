package obnonia.qlmobile.config;

/**
 * A trade menu entry: its title, function code and name (the section of its sub-menu, empty for a
 * function).
 */
public class TradeMenuItem {
    public String title;
    public int code;
    public String name;

    public TradeMenuItem(String title, int code, String name) {
        this.title = title;
        this.code = code;
        this.name = name;
    }
}

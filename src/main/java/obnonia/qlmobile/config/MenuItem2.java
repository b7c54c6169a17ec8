package obnonia.qlmobile.config;

/**
 * A trade menu entry: its title, function code and name (the section of its sub-menu, empty for a
 * function).
 */
public class MenuItem2 {
    public String title;
    public int code;
    public String name;

    public MenuItem2(String title, int code, String name) {
        this.title = title;
        this.code = code;
        this.name = name;
    }
}

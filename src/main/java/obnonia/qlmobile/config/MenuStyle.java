package obnonia.qlmobile.config;

/**
 * How a menu is shown: 1 list, 0 tiles.
 */
public class MenuStyle {
    public int type;

    public MenuStyle(int type) {
        this.type = type;
    }
}

package obnonia.qlmobile.data;

/**
 * One button of a sub-title bar: its view id and caption.
 */
public class SubTitleItem {
    public int id;
    public String name;

    public SubTitleItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}

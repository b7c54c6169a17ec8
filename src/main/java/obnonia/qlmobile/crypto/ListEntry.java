package obnonia.qlmobile.crypto;

/**
 * One news category of the information page.
 */
public class ListEntry {
    public int id;
    public String name = "";
    public int type;
    public String content = "";
}

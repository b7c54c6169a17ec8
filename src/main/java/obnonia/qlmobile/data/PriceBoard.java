package obnonia.qlmobile.data;

/**
 * The radar detail text of one stock.
 */
public class PriceBoard {
    public int status;
    public int date;
    public String content = "";
}

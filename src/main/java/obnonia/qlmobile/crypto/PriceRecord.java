package obnonia.qlmobile.crypto;

/**
 * One pushed quote record.
 */
public class PriceRecord {
    public int id;
    public int code;
    public int flag;
    public String content = "";
}

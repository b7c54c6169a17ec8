package obnonia.qlmobile.crypto;

/**
 * One row of the mail server's id list (144/100): mail id, read flag, title.
 */
public class PriceRecord {
    public int id;
    public int code;
    public int flag;
    public String content = "";
}

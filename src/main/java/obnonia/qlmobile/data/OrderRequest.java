package obnonia.qlmobile.data;

/**
 * A security named by market and code, as the watch list, searches and quote requests carry
 * it. type is the security type (1 = index).
 */
public class OrderRequest {
    public byte market;
    public String code = "";
    public String name = "";
    public byte type;
}

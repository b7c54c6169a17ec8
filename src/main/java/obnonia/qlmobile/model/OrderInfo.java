package obnonia.qlmobile.model;

/**
 * The stock code and order type a trade query jumps to.
 */
public class OrderInfo {
    public String code;
    public int type;
}

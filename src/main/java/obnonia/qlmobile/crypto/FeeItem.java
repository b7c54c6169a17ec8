package obnonia.qlmobile.crypto;

/**
 * One fee or tax line of an order confirmation.
 */
public class FeeItem {
    public String name;
    public String value;

    public FeeItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

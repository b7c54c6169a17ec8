package obnonia.qlmobile.config;

/**
 * A currency of the deposit form.
 */
public class CurrencyItem {
    public int id;
    public String name = "";

    @Override
    public String toString() {
        return name;
    }
}
